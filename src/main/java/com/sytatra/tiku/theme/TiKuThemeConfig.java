/*
 * Records which activity screens must stay on the day theme. A single shared instance is created
 * lazily by getInstance, which fills a set of 16 activity classes through buildConfig. Callers
 * then pass an activity to isDayThemeOnly, and the answer is a membership test on that activity's
 * runtime class.
 */
package com.sytatra.tiku.theme;

import android.app.Activity;

import com.sytatra.tiku.activity.AboutUsActivity;
import com.sytatra.tiku.activity.AccountLoginActivity;
import com.sytatra.tiku.activity.CourseManagerActivity;
import com.sytatra.tiku.activity.ExerciseRecordActivity;
import com.sytatra.tiku.activity.HomeActivity;
import com.sytatra.tiku.activity.ListCollectsActivity;
import com.sytatra.tiku.activity.ListNotesActivity;
import com.sytatra.tiku.activity.LoginActivity;
import com.sytatra.tiku.activity.RegisterActivity;
import com.sytatra.tiku.activity.ResetPasswordActivity;
import com.sytatra.tiku.activity.RetrievePasswordActivity;
import com.sytatra.tiku.activity.SelectQuestionNum;
import com.sytatra.tiku.activity.SettingActivity;
import com.sytatra.tiku.activity.SubmitExerciseActivity;
import com.sytatra.tiku.activity.UserInfoEditActivity;
import com.sytatra.tiku.activity.WebBrowseActivity;

import java.util.HashSet;
import java.util.Set;

public class TiKuThemeConfig {
	private static TiKuThemeConfig instance;

	private Set<Class<?>> dayThemeOnlyActivities;
	
	/**
	 * Must run before isDayThemeOnly, which would otherwise dereference a null set; getInstance
	 * calls it right after construction.
	 */
	private void buildConfig() {
		dayThemeOnlyActivities = new HashSet<Class<?>>();
		dayThemeOnlyActivities.add(SubmitExerciseActivity.class);
		dayThemeOnlyActivities.add(UserInfoEditActivity.class);
		dayThemeOnlyActivities.add(WebBrowseActivity.class);
		dayThemeOnlyActivities.add(HomeActivity.class);
		dayThemeOnlyActivities.add(CourseManagerActivity.class);
		dayThemeOnlyActivities.add(ExerciseRecordActivity.class);
		dayThemeOnlyActivities.add(SettingActivity.class);
		dayThemeOnlyActivities.add(LoginActivity.class);
		dayThemeOnlyActivities.add(RegisterActivity.class);
		dayThemeOnlyActivities.add(RetrievePasswordActivity.class);
		dayThemeOnlyActivities.add(ListCollectsActivity.class);
		dayThemeOnlyActivities.add(ResetPasswordActivity.class);
		dayThemeOnlyActivities.add(SelectQuestionNum.class);
		dayThemeOnlyActivities.add(AboutUsActivity.class);
		dayThemeOnlyActivities.add(ListNotesActivity.class);
        dayThemeOnlyActivities.add(AccountLoginActivity.class);
	}
	
	public static TiKuThemeConfig getInstance() {
		// Created and configured only on the first call; later calls return the same instance and
		// its set.
		if(null == instance) {
			instance = new TiKuThemeConfig();
			instance.buildConfig();
		}
		return instance;
	}
	
	public boolean isDayThemeOnly(Activity activity) {
		// Matches the exact class only, so a subclass of a listed activity is not in the set and
		// yields false.
		return dayThemeOnlyActivities.contains(activity.getClass());
	}
}
