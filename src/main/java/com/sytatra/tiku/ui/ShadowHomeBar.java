/*
 * A plain view whose only content is a themed background: each constructor calls applyTheme, which
 * asks the shared ThemePlugin to set home_bar_shadow as this view's background drawable.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.edu.android.common.R;
import com.edu.android.common.theme.IThemable;
import com.edu.android.common.theme.ThemePlugin;
import com.edu.android.common.theme.ThemeUtils;

public class ShadowHomeBar extends View implements IThemable {

	/**
	 * The theme is applied right after super, so the shadow shows from creation without a later
	 * call.
	 */
	public ShadowHomeBar(Context context) {
		super(context);
		this.applyTheme();
	}

	public ShadowHomeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.applyTheme();
	}

	public ShadowHomeBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.applyTheme();
	}

	@Override
	public void applyTheme() {
		this.getThemePlugin().applyBackgroundDrawable(this,
				R.drawable.home_bar_shadow);
	}

	@Override
	public ThemePlugin getThemePlugin() {
		return ThemePlugin.getInstance();
	}

	@Override
	public boolean isThemeEnable() {
		return ThemeUtils.isThemeEnable(this.getContext());
	}

}
