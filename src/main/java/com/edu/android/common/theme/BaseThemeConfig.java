/*
 * Lazily built singleton holding the activity classes that must use the day theme. isDayThemeOnly
 * matches an activity against that set, and subclasses of a listed class also match.
 */
package com.edu.android.common.theme;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/** 主题配置 */
public class BaseThemeConfig {
	
	private static BaseThemeConfig instance;

	public static BaseThemeConfig getInstance() {
		if (instance == null){
			instance = new BaseThemeConfig();
			instance.buildConfig();
		}
		return instance;
	}
	
	private Set<Class<?>> dayThemeOnlyActivities;
	
	private void buildConfig(){
		dayThemeOnlyActivities = new HashSet<Class<?>>();
		buildConfig(dayThemeOnlyActivities);
	}
	
	/**
	 * This hook is empty, so the set stays empty and isDayThemeOnly returns false for every
	 * activity.
	 */
	private void buildConfig(Set<Class<?>> activitySet){}
	
	public boolean isDayThemeOnly(Activity activity){
		for (Class<?> clazz : dayThemeOnlyActivities) {
			if (clazz.isAssignableFrom(activity.getClass())){
				return true;
			}
		}
		return false;
	}
	
}
