/*
 * Reads the app's own version name and application meta-data through PackageManager, logging and
 * falling back when the package lookup fails.
 */
package com.edu.android.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest 中的信息
 */
public class Manifest {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			L.e("Manifest", e);
			// On lookup failure the version name becomes "" rather than null.
			return "";
		}
	}

	public static class MetaData {

		/**
		 * &lt;application&gt; 下的 &lt;meta-data&gt;, 没有时为 null
		 */
		public static String getString(Context context, String key) {
			try {
				Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA).metaData;
				// metaData is null when the application declares no meta-data; a value of any
				// type, such as an integer, comes back as its toString text.
				Object value = data == null ? null : data.get(key);
				return value == null ? null : value.toString();
			} catch (PackageManager.NameNotFoundException e) {
				L.e("Manifest", e);
				return null;
			}
		}
	}
}
