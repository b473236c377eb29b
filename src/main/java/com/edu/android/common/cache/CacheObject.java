/*
 * Serializable cache entry holding a value, the time it was stored, a lifetime in milliseconds and
 * a count of hits recorded through use().
 */
package com.edu.android.common.cache;

import java.io.Serializable;

/**
 * 缓存项: 数据, 写入时间, 有效时长 (毫秒, 负数为永久) 和使用次数
 */
public class CacheObject<V> implements Serializable {
	private static final long serialVersionUID = 5049436312458349235L;

	private V value;

	private long enterTime;

	private long validMillis = -1;

	private int usedCount;

	public CacheObject() {
	}

	public CacheObject(V value, long validMillis) {
		this.value = value;
		this.validMillis = validMillis;
		this.enterTime = System.currentTimeMillis();
	}

	public V getData() {
		return value;
	}

	public long getEnterTime() {
		return enterTime;
	}

	public int getUsedCount() {
		return usedCount;
	}

	public void use() {
		usedCount++;
	}

	public boolean isExpired() {
		// Negative lifetimes never expire; an entry stored at 1000 with lifetime 500 is valid at
		// 1500 and expired at 1501.
		return validMillis >= 0 && System.currentTimeMillis() - enterTime > validMillis;
	}
}
