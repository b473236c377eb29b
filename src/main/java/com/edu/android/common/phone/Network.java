/*
 * Connectivity helpers that query ConnectivityManager's active network on each call.
 */
package com.edu.android.common.phone;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class Network {

	public enum NetworkType {
		/**
		 * type holds a lowercase name for each value.
		 */
		NONE("none"), WIFI("wifi"), MOBILE("mobile"), OTHER("other");

		public final String type;

		NetworkType(String type) {
			this.type = type;
		}
	}

	public static boolean isNetConnected(Context context) {
		NetworkInfo info = activeNetworkInfo(context);
		// getActiveNetworkInfo returns null when there is no default network, which counts as
		// disconnected.
		return info != null && info.isConnected();
	}

	public static NetworkType getConnectedNetworkType(Context context) {
		NetworkInfo info = activeNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return NetworkType.NONE;
		}
		// A connected network that is neither Wi-Fi nor mobile, such as Ethernet, maps to OTHER.
		switch (info.getType()) {
		case ConnectivityManager.TYPE_WIFI:
			return NetworkType.WIFI;
		case ConnectivityManager.TYPE_MOBILE:
			return NetworkType.MOBILE;
		default:
			return NetworkType.OTHER;
		}
	}

	private static NetworkInfo activeNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
}
