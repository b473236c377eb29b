/*
 * Adds to BaseLogic shortcuts that read and write the time delta in the memory store and read
 * version info from preferences.
 */
package com.edu.android.common.logic;

import com.edu.android.common.data.VersionInfo;

public class BaseCommonLogic extends BaseLogic {
	protected static BaseCommonLogic me;

	public long getTimeDelta() {
		return getMemStore().getTimeDelta();
	}

	public VersionInfo getVersionInfo() {
		return getPrefStore().getVersionInfo();
	}

	public void setTimeDelta(long delta) {
		getMemStore().setTimeDelta(delta);
	}


}
