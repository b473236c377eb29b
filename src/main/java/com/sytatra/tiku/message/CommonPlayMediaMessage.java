/*
 * Carries a media-play type and an optional key-value payload, and publishes itself on the
 * application's shared event bus as a normal or sticky event.
 */
package com.sytatra.tiku.message;

import com.google.common.collect.Maps;
import com.sytatra.tiku.TiKuApplication;

import java.util.Map;

public class CommonPlayMediaMessage {
	public CommonPlayMediaMessageType type;

	public Map<String, Object> ps;

	public CommonPlayMediaMessage(CommonPlayMediaMessageType type) {
		this.type = type;
	}

	/**
	 * The map is created only on the first put, and null keys are dropped. The message is returned
	 * either way, so calls can be chained.
	 */
	public CommonPlayMediaMessage put(String key, Object value) {
		if (ps == null) {
			ps = Maps.newHashMap();
		}
		if (key != null) {
			ps.put(key, value);
		}
		return this;
	}

	static public CommonPlayMediaMessage newMessage(
			CommonPlayMediaMessageType type) {
		return new CommonPlayMediaMessage(type);
	}

	public void post() {
		TiKuApplication.getCommonEventBus().post(this);
	}

	public void postSticky() {
		TiKuApplication.getCommonEventBus().postSticky(this);
	}

	static public String DATA_KEY = "data-key";
}
