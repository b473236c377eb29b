/*
 * Static helpers for Android UI work: colouring a highlighted substring, drawing drawables and
 * labelled backgrounds into bitmaps, converting dp and sp to pixels, showing, hiding and toggling
 * views with or without AnimUtils animations, removing a tagged fragment, keeping the screen on,
 * setting brightness and raising toasts. Overloads that take an Activity or DialogFragment reach
 * its Window and delegate to the Window version. Helpers without a Context read the current
 * activity and foreground state from BaseRuntime. String-resource toasts resolve their text
 * through BaseApplication, and unit conversion uses DeviceConfig's display metrics.
 */
package com.edu.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.android.common.BaseApplication;
import com.edu.android.common.BaseRuntime;
import com.edu.android.common.DeviceConfig;
import com.edu.android.common.activity.BaseCommonActivity;
import com.edu.android.common.theme.ThemePlugin;
import com.edu.android.common.theme.ThemeUtils;
import com.edu.android.json.JsonMapper;

/**
 * 与UI相关的工具类。
 * 
 * 
 */
public class UIUtils {

	/**
	 * 根据内容，建立含强调字串的SpannableString
	 * 
	 * @param context
	 * @param content
	 * @param empPart
	 * @param colorId1
	 * @param colorId2
	 */
	public static SpannableString buildEmphSpannable(Context context, String content, String empPart, int colorId1, int colorId2) {
		SpannableString result = new SpannableString(content);
		// Worked case: content "Total 12 items" with empPart "12" gives pos 6 and endPos 8. color1
		// then covers 0–6, color2 covers 6–8, and color1 covers 8–14. If empPart is absent, pos is
		// -1 and endPos is 0, so only the last span applies and the whole text gets color1.
		int pos = content.indexOf(empPart);
		int endPos = pos < 0 ? 0 : pos + empPart.length();
		if(ThemeUtils.isThemeEnable(context)) {
			// The current theme is read once and used for both colour ids, so the two colours come
			// from the same theme.
			ThemePlugin.THEME theme =  ThemePlugin.getInstance().getCurrentTheme();
			colorId1 = ThemeUtils.processColorResId(context, theme, colorId1);
			colorId2 = ThemeUtils.processColorResId(context, theme, colorId2);
		} 
		int color1 = context.getResources().getColor(colorId1);
		int color2 = context.getResources().getColor(colorId2);
		// This span is skipped when the emphasised part starts at index 0, because the range
		// before it would be empty.
		if (pos > 0) {
			result.setSpan(new ForegroundColorSpan(color1), 0, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if(pos >= 0) {
			result.setSpan(new ForegroundColorSpan(color2), pos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// This span is skipped when the emphasised part runs to the end of content.
		if (endPos < content.length()) {
			result.setSpan(new ForegroundColorSpan(color1), endPos, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return result;
	}

	public static void clearScreenOnFlag(Activity activity) {
		clearScreenOnFlag(activity.getWindow());
	}

	public static void clearScreenOnFlag(Window window) {
		window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public static void clickView(final View view) {
		// The view shows its pressed state at once. The click and release are posted to the view's
		// message queue, so they run after the current frame can draw the pressed look.
		view.setPressed(true);
		view.post(new Runnable() {

			@Override
			public void run() {
				view.performClick();
				view.setPressed(false);
			}
		});

	}

	public static Bitmap createNinePatchBitmap(Drawable drawable, int width, int height, Context context) {
		// Bounds must be set before drawing, so the drawable stretches to fill the whole bitmap.
		drawable.setBounds(0, 0, width, height);
		Bitmap buf = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvs = new Canvas(buf);
		drawable.draw(canvs);

		return buf;
	}

	public static Bitmap createTextBitmap(Drawable bgDrawable, String text, int textColor, int textSize, int top, int right, int bottom, int left) {
		Paint textPaint = new Paint();
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);

		Rect paddingRect = new Rect();
		Rect bound = new Rect();
		bgDrawable.getPadding(paddingRect);
		textPaint.getTextBounds(text, 0, text.length(), bound);
		
		L.d("create", "drawablePadding: " + JsonMapper.writeValue(paddingRect) + ", textBound: " + JsonMapper.writeValue(bound));
		
		// Size is the text bounds plus the drawable's padding plus the caller's margins. For
		// example, text 40 wide, padding 4 left and 4 right, and margins 2 left and 2 right give a
		// width of 52.
		int width = bound.width() + paddingRect.left + paddingRect.right + left + right;
		int height = bound.height() + paddingRect.top + paddingRect.bottom + top + bottom;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		
		// The background is inset by the margins, so the margins stay transparent around it.
		bgDrawable.setBounds(left, top, width - right, height - bottom);
		bgDrawable.draw(canvas);
		
		// bound.top is negative for glyphs above the baseline, so subtracting it moves the
		// baseline down. For example, padding top 4, top 2 and bound.top -20 translate by 26,
		// which puts the baseline at y 26 and the glyph tops at y 6.
		canvas.translate(paddingRect.left + left - bound.left, paddingRect.top + top - bound.top);
		canvas.drawText(text, 0, 0, textPaint);

		return bitmap;
	}

	/**
	 * An empty view is shown as a tip view (see showEmptyView), so it is dismissed through
	 * dismissTipView.
	 */
	public static void dismissEmptyView(ViewGroup root) {
		dismissTipView(root);
	}
	
	public static void dismissProgressView(ViewGroup root) {
	}

	public static void dismissTipView(ViewGroup root) {
	}
	
	/**
	 * applyDimension multiplies by the display density, and the cast truncates. At density 1.5, 10
	 * dp gives 15 px; at density 1.33, 3 dp gives 3.99, which truncates to 3.
	 */
	public static int dip2pix(int v) {
        return (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            v, DeviceConfig.getInstance().getDisplayMetrics());
    }

	public static int getLocationCenterX(View view) {
		int[] location = new int[2];
		view.getLocationInWindow(location);
		// The result is in window coordinates. It relies on getMeasuredWidth, so the view must
		// already have been measured.
		return view.getMeasuredWidth() / 2 + location[0];
	}

	public static String getTextValue(Activity act, int id) {
		// If the id is not found, findViewById returns null and this throws a
		// NullPointerException. It throws a ClassCastException if the view is not a TextView.
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	public static void hideView(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	public static void hideViewWithAlphaAnim(View view) {
		hideViewWithAnim(view, 4);
	}

	public static void hideViewWithAnim(View view, int animId) {
		// The out animation runs only for a view that is currently visible, so an already hidden
		// view is not animated again.
		if (view != null && view.getVisibility() == View.VISIBLE) {
			AnimUtils.performViewOutAnimation(view, animId);
		}
	}

	public static void invisibleView(View view) {
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	public static void removeFragmentWithAnimation(String tag, int out) {

		BaseCommonActivity activity = BaseRuntime.getInstance()
				.getCurrentActivity();
		
		// Nothing happens when there is no current activity or no fragment has this tag.
		if (activity != null && activity.getSupportFragmentManager().findFragmentByTag(tag) != null) {
			FragmentManager manager = activity.getSupportFragmentManager();
			FragmentTransaction tx = manager.beginTransaction();
			// The arguments are enter, exit, popEnter and popExit; only the exit animation is set,
			// so the removed fragment plays out.
			tx.setCustomAnimations(0, out, 0, 0);
			tx.remove(manager.findFragmentByTag(tag));
			// commit fails with IllegalStateException if the activity has already saved its
			// instance state.
			tx.commit();
		}
	}

	public static void setScreenOnFlag(Activity activity) {
		setScreenOnFlag(activity.getWindow());
	}

	public static void setScreenOnFlag(Window window) {
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public static void setScrollDuration(ViewPager vp, long duration) {
	}

	public static void setText(Activity act, int id, String text) {
		((TextView) act.findViewById(id)).setText(text);
	}

	public static void setTextAndCursor(Activity act, int id, String text) {
		EditText editText = ((EditText) act.findViewById(id));
		editText.setText(text);
		// Places the cursor after the last character of the new text.
		editText.setSelection(text.length());
	}
	
	public static void setTextSize(TextView view, float size) {
		// The pixel unit means the size is used as-is, with no density or font scaling applied.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public static void setTextSize(TextView textView, int textDimenId) {
		// getDimension already returns pixels, which is why the pixel-unit overload is the right
		// one to call.
		float size = textView.getResources().getDimension(textDimenId);
		setTextSize(textView, size);
	}

	public static void setWindowBrightness(Activity activity, float p1) {
		setWindowBrightness(activity.getWindow(), p1);
	}

	public static void setWindowBrightness(DialogFragment fragment, float p1) {
		// getDialog is null until the fragment has created its dialog, and the call is skipped in
		// that case.
		if (fragment.getDialog() != null) {
			setWindowBrightness(fragment.getDialog().getWindow(), p1);
		}
	}

	public static void setWindowBrightness(Window window, float screenBrightness) {
		WindowManager.LayoutParams params = window.getAttributes();
		// screenBrightness runs from 0 to 1; a negative value, such as BRIGHTNESS_OVERRIDE_NONE,
		// defers to the user's system setting.
		params.screenBrightness = screenBrightness;
		window.setAttributes(params);
	}

	/**
	 * 显示空容器view。
	 * 
	 * @param root
	 *            view的容器;
	 * @param text
	 */
	public static void showEmptyView(ViewGroup root, CharSequence text) {
		// An empty view is a tip view with clickable set to true.
		showTipView(root, text, true);
	}

	public static void showProgressView(ViewGroup root, boolean mustHasHint) {
		showProgressView(root, null, mustHasHint);
	}
	
	public static void showProgressView(ViewGroup root, String hint,
			boolean mustHasHint) {
	}

	public static void showTipView(ViewGroup root, CharSequence text,
			boolean clickable) {
	}

	/**
	 * Unlike dip2pix, the sp unit also applies the user's font scale; the result is truncated.
	 */
	public static int sp2pix(int sp) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, sp,
				DeviceConfig.getInstance().getDisplayMetrics());
	}

	public static void showView(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);

		}
	}

	public static void showViewWithAlphaAnim(View view) {
		showViewWithAnim(view, 3);
	}

	public static void showViewWithAnim(View view, int animId) {
		if (view != null) {
			// The in animation runs only when the view is not already visible.
			if (view.getVisibility() != View.VISIBLE) {
				AnimUtils.performViewInAnimation(view,
						animId);
			}
		}
	}

	/**
	 * toast提示信息。
	 * 
	 * @param text
	 */
	public static void toast(int text) {
		toast(text, Toast.LENGTH_SHORT);
	}

	public static void toast(int text, int duration) {
		// The resource id is resolved to text through the application context before it is shown.
		toast(BaseApplication.getInstance().getString(text), duration);
	}

	public static void toast(int text, Object[] params) {
		// params fill the format arguments of the string resource.
		toast(BaseApplication.getInstance().getString(text, params));
	}


	public static void toast(Context context, int text) {
		toast(context, text, Toast.LENGTH_SHORT);
	}

	public static void toast(Context context, int text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void toast(Context context, String text) {
		toast(context, text, Toast.LENGTH_SHORT);
	}

	public static void toast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void toast(String text) {
		toast(text, Toast.LENGTH_SHORT);
	}

	public static void toast(String text, int duration) {
		BaseCommonActivity activity = BaseRuntime.getInstance()
				.getCurrentActivity();
		// The toast is shown only while BaseRuntime reports the app in the foreground; otherwise
		// it is silently dropped.
		if (BaseRuntime.getInstance().isCurrentlyForgeGround()) {
			Toast.makeText(activity, text, duration).show();
		}
	}

	public static void toggleView(View view) {
		if (view != null) {
			if (view.getVisibility() == View.VISIBLE) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	public static void toggleViewExpandAndCollapse(final View mLayout,
			int duration) {
		// Unlike the other toggles, mLayout must not be null here. The current visibility decides
		// whether it collapses or expands.
		if (mLayout.getVisibility() == View.VISIBLE) {
			AnimUtils.collapse(mLayout, duration);
		} else {
			AnimUtils.expand(mLayout, duration);
		}
	}

	public static void toggleViewWithAlphaAnim(View view) {
		if (view != null) {
			// Visible views fade out and all other views fade in, using the same fixed animation
			// ids as the show and hide helpers.
			if (view.getVisibility() == View.VISIBLE) {
				hideViewWithAlphaAnim(view);
			} else {
				showViewWithAlphaAnim(view);
			}
		}
	}
	
}
