/*
 * Base activity that adds itself to BaseApplication.getInstance() in onCreate and removes itself
 * in onDestroy. On every onResume it becomes AppRuntime's current activity, so the most recently
 * resumed activity is the one recorded.
 */
package com.edu.android.common.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.edu.android.common.BaseApplication;

/**
 * 所有 activity 的基类: 登记到 BaseApplication 的列表, 并在 onResume 时成为 AppRuntime 的当前 activity
 */
public abstract class BaseCommonActivity extends SherlockFragmentActivity {

	public abstract boolean isPaused();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppRuntime.getInstance().setCurrentActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().removeActivity(this);
	}
}
