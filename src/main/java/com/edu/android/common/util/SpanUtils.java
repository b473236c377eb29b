/*
 * Builds SpannableStrings that each carry one kind of span: foreground colour, image, clickable
 * link, typeface style, text appearance or underline. Colour and drawable resource ids first go
 * through ThemeUtils when ThemeUtils.isThemeEnable says theming is on, so the themed resource is
 * shown. Text-appearance style ids go through ThemeUtils on every call. An image span needs
 * characters to sit on, so the image builders make their own placeholder text ("icon", "image", or
 * the caller's string plus "image") and cover it with the ImageSpan. Overloads without start and
 * end cover the whole string.
 */
package com.edu.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.edu.android.common.BaseApplication;
import com.edu.android.common.theme.ThemeUtils;

public class SpanUtils {

	/**
	 * 建立字符串色的spannableString。
	 * @param context
	 * @param str
	 * @param color
	 * @return
	 */
	public static SpannableString buildForegroundSpanWithColor(Context context, String str, int color) {
		// Covers the whole string, from 0 to str.length().
		return buildForegroundSpanWithColor(context, str, color, 0, str.length());
	}
	
	public static SpannableString buildForegroundSpanWithColor(Context context, String str, int color, int start, int end) {
		SpannableString color2 = new SpannableString(str);
		// With INCLUSIVE_EXCLUSIVE, text later inserted at start takes on the colour, and text
		// inserted at end does not.
		color2.setSpan(new ForegroundColorSpan(color), start, end,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		return color2;
	}
	
	public static SpannableString buildForegroundSpanWithColorId(Context context, String str, int colorId) {
		return buildForegroundSpanWithColorId(context, str, colorId, 0, str.length());
	}
	
	public static SpannableString buildForegroundSpanWithColorId(Context context, String str, int colorId, int start, int end) {
		// The id is swapped for its themed counterpart before it is resolved, so getColor below
		// reads the theme's colour.
		if(ThemeUtils.isThemeEnable(context)) {
			colorId = ThemeUtils.processColorResId(context, colorId);
		}
		
		SpannableString span = buildForegroundSpanWithColor(context, str, context.getResources().getColor(colorId), start, end);
		return span;
	}
	
	public static SpannableString buildIconSpan(Context context, int sourceId) {
		// "icon" only supplies four characters for the ImageSpan to replace; that text is never
		// shown. Both branches set the same span and differ only in the mapped resource id.
		SpannableString color2 = new SpannableString("icon");
		if(ThemeUtils.isThemeEnable(context)) {
			sourceId = ThemeUtils.processDrawableResId(context, sourceId);
			color2.setSpan(new ImageSpan(context, sourceId, DynamicDrawableSpan.ALIGN_BOTTOM), 0,
					color2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		} else {
			color2.setSpan(new ImageSpan(context, sourceId, DynamicDrawableSpan.ALIGN_BOTTOM), 0,
					color2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		
		return color2;
	}
	
	public static SpannableString buildImageSpan(final Context context, Bitmap bitmap) {
		// "image" is placeholder text that the bitmap covers completely.
		SpannableString color2 = new SpannableString("image");
		color2.setSpan(new ImageSpan(context, bitmap), 0,
				color2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return color2;
	}
	
	public static SpannableString buildLinkSpan(final Context context, String str, int color) {
		SpannableString color2 = buildForegroundSpanWithColor(context, str, color);
		// The clickable span covers the same range as the colour span. It only reacts to taps when
		// the TextView has a link movement method.
		color2.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				BaseActivityUtils.openBrowser(BaseApplication.getInstance(), "");
			}
			
		}, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		return color2;
	}
	
	public static SpannableString buildSpanWithImageTail(Context context, int imageResId, String str) {
		// The caller's text is followed by five placeholder characters that the image replaces.
		// For example, "Hi" becomes "Hiimage", and the span covers 2 to 7, so "Hi" is followed by
		// the icon.
		SpannableString spanString = new SpannableString(str + "image");
		
		if(ThemeUtils.isThemeEnable(context)) {
			imageResId = ThemeUtils.processDrawableResId(context, imageResId);
			spanString.setSpan(new ImageSpan(context, imageResId), str.length(), spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			spanString.setSpan(new ImageSpan(context, imageResId), str.length(), spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		return spanString;
	}
	
	public static SpannableString buildStyleSpan(Context context, String text, int style) {
		SpannableString spannable = new SpannableString(text);
		// style is a Typeface style constant, such as bold or italic, applied to the whole text.
		spannable.setSpan(new StyleSpan(style), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		return spannable;
	}
	
	public static SpannableString buildTextAppearanceSpan(Context context, String text, int styleResId) {
		return buildTextAppearanceSpan(context, text, styleResId, 0, text.length());
	}
	
	public static SpannableString buildTextAppearanceSpan(Context context, String text, int styleResId, int start, int end) {
		SpannableString spannableString = new SpannableString(text);
		
		// Unlike the colour and drawable builders, this maps the style id through ThemeUtils
		// without first checking isThemeEnable.
		spannableString.setSpan(new TextAppearanceSpan(context, ThemeUtils.processStyleResId(context, styleResId)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}
	
	public static SpannableString buildUnderlineSpan(String str) {
		SpannableString color2 = new SpannableString(str);
		// The underline covers all of str; an empty string gives an empty range.
		color2.setSpan(new UnderlineSpan(), 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		return color2;
	}
	
	public static SpannableString buildZoomableImageSpan(Context context, Bitmap bitmap, String url) {
		SpannableString color2 = buildImageSpan(context, bitmap);
		// A ClickableSpan is layered over the whole image span. The result therefore counts as a
		// clickable span for a link movement method.
		color2.setSpan(new ClickableSpan() {
			
			@Override
			public void onClick(View widget) {
			}
		}, 0, color2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return color2;
	}

}
