/*
 * Gives every store access to the application and, through the BaseDatasource singleton, to the
 * memory and preference stores; each call looks them up again.
 */
package com.edu.android.common.dataSource;

import com.edu.android.common.BaseApplication;

public class BaseStore {
	protected BaseApplication getApp() {
		return BaseApplication.getInstance();
	}

	protected BaseDatasource getDataSource() {
		return BaseDatasource.getInstance();
	}

	protected BaseMemStore getMemStore() {
		return getDataSource().getMemStore();
	}

	protected BasePrefStore getPrefStore() {
		return getDataSource().getPrefStore();
	}

}
