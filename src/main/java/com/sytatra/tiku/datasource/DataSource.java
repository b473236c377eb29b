/*
 * Wires up the app's data layer. init puts one DataSource in the inherited me field, and the
 * getters hand out the DbStore, MemStore and PrefStore singletons. getInstance_2 casts the base
 * instance, so init must run first.
 */
package com.sytatra.tiku.datasource;

import com.edu.android.common.dataSource.BaseDatasource;

public class DataSource extends BaseDatasource{
	public static DataSource getInstance() {
		return getInstance_2();
	}
	public static DataSource getInstance_2() {
		return (DataSource) BaseDatasource.getInstance();
	}
	
	public static void init() {
		if (me == null) {
			me = new DataSource();
		}
	}
	
	@Override
	public void clearAuthInfo() {
		// Nulling the id makes MemStore reload it. The next line clears userPreference, which
		// holds the login user, so that reload gives 0.
		getMemStore().setLoginUserId(null);
		getPrefStore().cleanUserAuthInfo();
	}

	@Override
	public void clearCommonCache() {
		
	}

	@Override
	public void clearUserCache() {
		getMemStore().clearMemCache();
	}

	@Override
	public DbStore getDbStore() {
		return DbStore.getInstance();
	}

	@Override
	public MemStore getMemStore() {
		return MemStore.getInstance();
	}

	@Override
	public PrefStore getPrefStore() {
		return PrefStore.getInstance();
	}

	public void clearUserMemCache() {
		getMemStore().clearMemCache();
	}


	public void switchUser() {
		getMemStore().clearMemCache();
	}

}
