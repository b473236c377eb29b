/*
 * Gives logic classes protected shortcuts to the application and to the shared data source's
 * database, memory and preference stores, each fetched from the singletons on every call.
 */
package com.edu.android.common.logic;

import com.edu.android.common.BaseApplication;
import com.edu.android.common.dataSource.BaseDatasource;
import com.edu.android.common.dataSource.BaseDbStore;
import com.edu.android.common.dataSource.BaseMemStore;
import com.edu.android.common.dataSource.BasePrefStore;

/**
 * 基础逻辑类
 * 
 */
public class BaseLogic {
	/**
	 * 操作完成后回调类
	 */
	public interface DataCallBack {
		/**
		 * 操作结束后，回调方法
		 */
		public void onDataBack(Object data);
	}

	protected BaseApplication getApp() {
		return BaseApplication.getInstance();
	}

	protected BaseDatasource getDatasource() {
		return BaseDatasource.getInstance();
	}

	/**
	 * Store getters chain through getDatasource, so overriding it in a subclass redirects all
	 * three.
	 */
	protected BaseDbStore getDbStore() {
		return getDatasource().getDbStore();
	}

	protected BaseMemStore getMemStore() {
		return getDatasource().getMemStore();
	}

	protected BasePrefStore getPrefStore() {
		return getDatasource().getPrefStore();
	}
}
