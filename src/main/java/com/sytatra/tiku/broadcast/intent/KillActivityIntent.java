/*
 * Broadcast intent with action "kill.activity" that names the activity to finish, either by simple
 * class name or by ALL; TiKuBaseCommonActivity.onBroadcast compares this name with its own simple
 * class name.
 */
package com.sytatra.tiku.broadcast.intent;

import android.content.Intent;

import com.edu.android.common.activity.BaseCommonActivity;

public class KillActivityIntent extends BroadcastIntent {

	public static final String ALL = "all";

	public KillActivityIntent(Intent broadcastIntent) {
		super(broadcastIntent);
	}

	public KillActivityIntent(Class<? extends BaseCommonActivity> activityClass) {
		// Only the simple name is stored, so same-named classes in different packages all match.
		this(activityClass.getSimpleName());
	}

	public KillActivityIntent(String activityName) {
		super("kill.activity");
		getWrappedIntent().putExtra("activity", activityName);
	}

	public String getActivityName() {
		return getWrappedIntent().getStringExtra("activity");
	}
}
