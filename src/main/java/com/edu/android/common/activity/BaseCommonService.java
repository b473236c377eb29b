package com.edu.android.common.activity;

import android.app.Service;

/**
 * service 基类: 创建时登记为 AppRuntime 的当前 service
 */
public abstract class BaseCommonService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		AppRuntime.getInstance().setCurrentService(this);
	}
}
