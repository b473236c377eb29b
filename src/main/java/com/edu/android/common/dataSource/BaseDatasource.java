/*
 * Abstract singleton that hands out the database, memory and preference stores and clears
 * authentication, common and user caches; a subclass supplies the instance through me.
 */
package com.edu.android.common.dataSource;

import com.edu.android.common.BaseApplication;

/**
 * 数据持久层存储抽象工厂. <br>
 * <br>
 */
public abstract class BaseDatasource {
	protected static BaseDatasource me;

	/**
	 * Asks the application to set up the data source when me is null, and returns whatever me
	 * holds after that call.
	 */
	public static BaseDatasource getInstance() {
		if (me == null) {
			BaseApplication.getInstance().initDataSource();
		}
		return me;
	}

	public abstract void clearAuthInfo();

	/**
	 * 清除普通缓存. <br>
	 * <br>
	 */
	public abstract void clearCommonCache();

	/**
	 * 清除用户缓存. <br>
	 * <br>
	 */
	public abstract void clearUserCache();

	public abstract BaseDbStore getDbStore();

	public abstract BaseMemStore getMemStore();

	public abstract BasePrefStore getPrefStore();
}
