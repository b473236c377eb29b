package com.sytatra.tiku.broadcast.intent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Local broadcast actions of one component and their callbacks. Registered in onCreate (mode 1)
 * and unregistered in onDestroy (mode 3), so a component also hears broadcasts while not in front.
 */
public class BroadcastConfig {

	public static interface BroadcastCallback {
		public void onBroadcast(Intent intent);
	}

	private Map<String, List<BroadcastCallback>> callbacks = new LinkedHashMap<String, List<BroadcastCallback>>();

	/**
	 * Hands each received intent to the callbacks added for its action.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			List<BroadcastCallback> list = callbacks.get(intent.getAction());
			if (list != null) {
				for (BroadcastCallback callback : list) {
					callback.onBroadcast(intent);
				}
			}
		}
	};

	public BroadcastConfig addConfig(String action, BroadcastCallback callback) {
		List<BroadcastCallback> list = callbacks.get(action);
		if (list == null) {
			list = new ArrayList<BroadcastCallback>();
			callbacks.put(action, list);
		}
		list.add(callback);
		return this;
	}

	public boolean isEmpty() {
		return callbacks.isEmpty();
	}

	public int getRegisterMode() {
		return 1;
	}

	public int getUnregisterMode() {
		return 3;
	}

	public void register(LocalBroadcastManager manager) {
		IntentFilter filter = new IntentFilter();
		for (String action : callbacks.keySet()) {
			filter.addAction(action);
		}
		manager.registerReceiver(receiver, filter);
	}

	public void unregister(LocalBroadcastManager manager) {
		manager.unregisterReceiver(receiver);
	}
}
