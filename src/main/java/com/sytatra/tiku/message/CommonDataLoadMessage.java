/*
 * Builds a typed message with an optional key-value payload and publishes it on the application's
 * shared event bus, either as a normal event or as a sticky one.
 */
package com.sytatra.tiku.message;

import com.google.common.collect.Maps;
import com.sytatra.tiku.TiKuApplication;

import java.util.Map;

public class CommonDataLoadMessage {
	public CommonDataLoadMessageType type;
	
	public Map<String, Object> ps;
	
	public CommonDataLoadMessage(CommonDataLoadMessageType type) {
		this.type = type;
	}

	/**
	 * The map is created only on the first put, and a null key is dropped. The message is returned
	 * either way, so calls can be chained.
	 */
	public CommonDataLoadMessage put(String key, Object value) {
		if (ps == null) {
			ps = Maps.newHashMap();
		}
		if (key != null) {
			ps.put(key, value);
		}
		return this;
	}

	static public CommonDataLoadMessage newMessage(
			CommonDataLoadMessageType type) {
		return new CommonDataLoadMessage(type);
	}

	/**
	 * Requires at least one earlier put, because ps stays null until then.
	 */
	public Object get(String key) {
		return ps.get(key);
	}

	public void post() {
		TiKuApplication.getCommonEventBus().post(this);
	}

	public void postSticky() {
		TiKuApplication.getCommonEventBus().postSticky(this);
	}
	
	static public String DATA_KEY = "data-key";
}
