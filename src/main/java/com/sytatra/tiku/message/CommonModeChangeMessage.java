/*
 * Carries a mode-change type and an optional key-value payload, and publishes itself on the
 * application's shared event bus as a normal or sticky event.
 */
package com.sytatra.tiku.message;

import com.google.common.collect.Maps;
import com.sytatra.tiku.TiKuApplication;

import java.util.Map;

public class CommonModeChangeMessage {
	public CommonModeChangeMessageType type;
	
	public Map<String, Object> ps;
	
	public CommonModeChangeMessage(CommonModeChangeMessageType type) {
		this.type = type;
	}

	/**
	 * The map is created only on the first put, and a null key is dropped. The message is still
	 * returned, so calls can be chained.
	 */
	public CommonModeChangeMessage put(String key, Object value) {
		if (ps == null) {
			ps = Maps.newHashMap();
		}
		if (key != null) {
			ps.put(key, value);
		}
		return this;
	}

	static public CommonModeChangeMessage newMessage(
			CommonModeChangeMessageType type) {
		return new CommonModeChangeMessage(type);
	}

	public void post() {
		TiKuApplication.getCommonEventBus().post(this);
	}

	public void postSticky() {
		TiKuApplication.getCommonEventBus().postSticky(this);
	}
	
	static public String DATA_KEY = "data-key";
}
