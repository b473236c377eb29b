/*
 * Contract for objects that apply a theme, expose their ThemePlugin and report whether theming is
 * enabled.
 */
package com.edu.android.common.theme;

/** 可主题设置的类 */
public interface IThemable {
	
	public void applyTheme();
	
	public ThemePlugin getThemePlugin();
	
	public boolean isThemeEnable();

}
