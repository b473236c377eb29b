/*
 * On each connectivity broadcast, checks whether mobile data and WIFI are connected and stores the
 * result in PrefStore as -1 for none, TYPE_WIFI or TYPE_MOBILE. A toast is shown only when the
 * stored state changes to none or to mobile, so repeated broadcasts for the same state stay
 * silent.
 */
package com.sytatra.tiku.broadcast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.datasource.PrefStore;

/**
 * 网络状态变化时，记录当前连接状态并提示用户。
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);  
		// getNetworkInfo returns null for a network type the device does not support, which is why
		// mobNetInfo is null-checked below.
		NetworkInfo mobNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);


		// 数据流量和WIFI都没有
		if ((mobNetInfo == null || !mobNetInfo.isConnected()) && !wifiNetInfo.isConnected()) {
			if(PrefStore.getInstance().getConnectionState()!=-1){
				UIUtils.toast(R.string.network_not_available);
				PrefStore.getInstance().setConnectionState(-1);
			}
			
		}
		// WIFI连接
		if (wifiNetInfo.isConnected()) {
			if(PrefStore.getInstance().getConnectionState()!=ConnectivityManager.TYPE_WIFI){
				PrefStore.getInstance().setConnectionState(ConnectivityManager.TYPE_WIFI);
			}
			
		}
		// 移动无线
		if (mobNetInfo != null && mobNetInfo.isConnected() && !wifiNetInfo.isConnected()) {
			// Only when WIFI is not connected, so when both report connected the stored
			// state stays TYPE_WIFI and this toast is not shown.
			if(PrefStore.getInstance().getConnectionState()!=ConnectivityManager.TYPE_MOBILE){
				PrefStore.getInstance().setConnectionState(ConnectivityManager.TYPE_MOBILE);
				UIUtils.toast("当前网络为2G网络，会使用手机流量哦？");
			}
		}

		
	}

}
