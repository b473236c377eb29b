/*
 * Draws a themed shadow strip. Every constructor applies the shadow background at once, and later
 * theme changes go through the same applyTheme, which uses the shared theme plugin.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.edu.android.common.R;
import com.edu.android.common.theme.IThemable;
import com.edu.android.common.theme.ThemePlugin;
import com.edu.android.common.theme.ThemeUtils;

public class ShadowBar extends View implements IThemable{

	public ShadowBar(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		applyTheme();
	}

	public ShadowBar(Context context, AttributeSet attrs){
		super(context, attrs);
		applyTheme();
	}

	public ShadowBar(Context context){
		super(context);
		applyTheme();
	}

	@Override
	public void applyTheme(){
		getThemePlugin().applyBackgroundDrawable(this, R.drawable.bar_shadow);
	}

	@Override
	public ThemePlugin getThemePlugin(){
		return ThemePlugin.getInstance();
	}

	@Override
	public boolean isThemeEnable(){
		// ThemeUtils decides, for this view's context, whether theming is on.
		return ThemeUtils.isThemeEnable(getContext());
	}
}
