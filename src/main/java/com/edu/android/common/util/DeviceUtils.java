/*
 * Reports whether the running Android API level, read from Build.VERSION.SDK_INT, is below a fixed
 * threshold of 14 or 16.
 */
package com.edu.android.common.util;

import android.os.Build;

public class DeviceUtils {

	public static boolean isSystemVersionOlderThanIceCream() {
		int version = Build.VERSION.SDK_INT;
		if (version < 14)
			return true;
		else
			return false;
	}
	
	public static boolean isSystemVersionOlderThanJellyBean() {
		int version = Build.VERSION.SDK_INT;
		if (version < 16)
			return true;
		else
			return false;
	}
}
