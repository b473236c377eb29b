/*
 * A three-button radio group for picking a text size. Construction inflates the buttons into the
 * group and installs a listener that turns the checked button into a size of 16, 19 or 22 for the
 * FontDelegate. It then themes the buttons. setDefaultFontSize drives the same listener by
 * checking a button, so the delegate set through setDelegate receives that size too.
 */
package com.sytatra.tiku.ui.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.theme.IThemable;
import com.edu.android.common.theme.ThemePlugin;
import com.edu.android.common.theme.ThemeUtils;
import com.sytatra.tiku.architect.R;

public class FontBar extends RadioGroup implements IThemable {

	@ViewId(R.id.small_font_btn)
	private RadioButton smallBtn;

	@ViewId(R.id.medium_font_btn)
	private RadioButton mediumBtn;

	@ViewId(R.id.large_font_btn)
	private RadioButton largeBtn;

	private FontDelegate delegate;

	public FontBar(Context context) {
		super(context);
		init(context);
	}

	public FontBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Override
	public void applyTheme() {
		getThemePlugin().applyTextColor(smallBtn, R.color.selector_btn_text_size);
		getThemePlugin().applyTextColor(mediumBtn, R.color.selector_btn_text_size);
		getThemePlugin().applyTextColor(largeBtn, R.color.selector_btn_text_size);
	}

	@Override
	public ThemePlugin getThemePlugin() {
		return ThemePlugin.getInstance();
	}

	protected void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_font_bar, this);
		setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each checked id maps to one fixed size. An id outside the three sends nothing,
				// such as the -1 that RadioGroup reports after clearCheck.
				if (checkedId == R.id.small_font_btn) {
					delegate.onSizeChanged(16);
				}
				if (checkedId == R.id.medium_font_btn) {
					delegate.onSizeChanged(19);
				}
				if (checkedId == R.id.large_font_btn) {
					delegate.onSizeChanged(22);
				}
			}
		});

		// applyTheme reads the three @ViewId fields, so it comes after Injector.inject on the
		// freshly inflated layout.
		Injector.inject(this, this);
		applyTheme();
	}

	@Override
	public boolean isThemeEnable() {
		return ThemeUtils.isThemeEnable(getContext());
	}

	public void setDefaultFontSize(int fontSize) {
		// Only the exact values 22 and 19 pick the large and medium buttons; anything else, such
		// as 20 or 0, falls back to small. Checking a different button fires the listener and
		// reports the matching size.
		if (fontSize == 22) {
			check(R.id.large_font_btn);
		} else if (fontSize == 19) {
			check(R.id.medium_font_btn);
		} else {
			check(R.id.small_font_btn);
		}
	}

	public void setDelegate(FontDelegate delegate) {
		this.delegate = delegate;
	}

	public static abstract class FontDelegate {

		/**
		 * 监听字体大小变换
		 */
		public abstract void onSizeChanged(int size);
	}
}
