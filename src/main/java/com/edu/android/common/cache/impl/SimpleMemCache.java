/*
 * In-memory key/value cache over a ConcurrentHashMap of CacheObject entries. get drops expired
 * entries when it reads them and counts hits and misses for getHitRate. put enforces an optional
 * size cap by evicting the entry with the earliest enter time before a new key is added. The other
 * put overloads and putAll all go through put(K, CacheObject), so the cap applies to them as well.
 */
package com.edu.android.common.cache.impl;

import com.edu.android.common.cache.Cache;
import com.edu.android.common.cache.CacheObject;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存缓存. 过期项按未命中处理并移除; 有容量上限时满了先移除最早写入的项
 */
public class SimpleMemCache<K, V> implements Cache<K, V>, Serializable {
	private static final long serialVersionUID = -3525830405946449407L;

	protected Map<K, CacheObject<V>> cache = new ConcurrentHashMap<K, CacheObject<V>>();

	/** 0 为不限 */
	private final int maxSize;

	private long hitCount;

	private long missCount;

	public SimpleMemCache() {
		this(0);
	}

	public SimpleMemCache(int maxSize) {
		this.maxSize = maxSize;
	}

	@Override
	public void clear() {
		cache.clear();
	}

	@Override
	public boolean containsKey(K key) {
		// Goes through get, so an expired entry reports false and is removed, and the call counts
		// as a hit or a miss.
		return get(key) != null;
	}

	@Override
	public Set<Map.Entry<K, CacheObject<V>>> entrySet() {
		return cache.entrySet();
	}

	@Override
	public CacheObject<V> get(K key) {
		CacheObject<V> obj = cache.get(key);
		if (obj != null && obj.isExpired()) {
			cache.remove(key);
			obj = null;
		}
		if (obj == null) {
			missCount++;
		} else {
			hitCount++;
			obj.use();
		}
		return obj;
	}

	@Override
	public double getHitRate() {
		long total = hitCount + missCount;
		// Zero before any lookup, which avoids dividing 0 by 0; 3 hits and 1 miss give 0.75.
		return total == 0 ? 0 : (double) hitCount / total;
	}

	@Override
	public int getSize() {
		return cache.size();
	}

	@Override
	public Set<K> keySet() {
		return cache.keySet();
	}

	/**
	 * 返回写入的缓存项
	 */
	@Override
	public CacheObject<V> put(K key, CacheObject<V> cacheObject) {
		// Replacing an existing key never evicts, since the size does not grow; with maxSize 2
		// holding a and b, putting c evicts whichever of a and b was entered first.
		if (maxSize > 0 && cache.size() >= maxSize && !cache.containsKey(key)) {
			removeOldest();
		}
		cache.put(key, cacheObject);
		return cacheObject;
	}

	@Override
	public CacheObject<V> put(K key, V value) {
		return put(key, value, -1);
	}

	/**
	 * @param validMillis 有效时长, 负数为永久
	 */
	public CacheObject<V> put(K key, V value, long validMillis) {
		return put(key, new CacheObject<V>(value, validMillis));
	}

	@Override
	public void putAll(Cache<K, V> source) {
		for (Map.Entry<K, CacheObject<V>> entry : source.entrySet()) {
			put(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public CacheObject<V> remove(K key) {
		return cache.remove(key);
	}

	@Override
	public Collection<CacheObject<V>> values() {
		return cache.values();
	}

	private void removeOldest() {
		K oldest = null;
		long time = Long.MAX_VALUE;
		for (Map.Entry<K, CacheObject<V>> entry : cache.entrySet()) {
			if (entry.getValue().getEnterTime() < time) {
				time = entry.getValue().getEnterTime();
				oldest = entry.getKey();
			}
		}
		if (oldest != null) {
			cache.remove(oldest);
		}
	}
}
