/*
 * A view drawn as a line in the theme's divider colour; both constructors apply the theme, and
 * onMeasure sets the line's own height.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.edu.android.common.R;
import com.edu.android.common.theme.IThemable;
import com.edu.android.common.theme.ThemePlugin;
import com.edu.android.common.theme.ThemeUtils;

/**
 * A themed horizontal line: full width, 1 px high unless the layout gives an exact height.
 */
public class Divider extends View implements IThemable {

	public Divider(Context context) {
		super(context);
		applyTheme();
	}

	public Divider(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTheme();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: an exact layout height such as 2dp keeps that size, while wrap_content arrives
		// as AT_MOST and yields 1 pixel.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : 1;
		// getDefaultSize with 0 takes the spec's size for EXACTLY and AT_MOST, and 0 for
		// UNSPECIFIED.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
	}

	@Override
	public void applyTheme() {
		getThemePlugin().applyBackgroundColor(this, R.color.divider);
	}

	@Override
	public ThemePlugin getThemePlugin() {
		return ThemePlugin.getInstance();
	}

	@Override
	public boolean isThemeEnable() {
		return ThemeUtils.isThemeEnable(getContext());
	}
}
