/*
 * Holds a type and a lazily created payload map like the bus messages do, but has no method to
 * post itself on the event bus.
 */
package com.sytatra.tiku.message;

import com.google.common.collect.Maps;

import java.util.Map;

public class LogicMessage {
	public LogicType type;

	public Map<String, Object> ps;

	public LogicMessage(LogicType type) {
		this.type = type;
	}

	public LogicMessage put(String key, Object value) {
		if (ps == null) {
			ps = Maps.newHashMap();
		}
		if (key != null) {
			ps.put(key, value);
		}
		return this;
	}

	static public LogicMessage newMessage(LogicType type) {
		return new LogicMessage(type);
	}
}
