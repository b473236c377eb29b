package com.edu.android.common.cache;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Values are stored wrapped in CacheObject, so get, remove, values and entrySet return the
 * wrapper, not the bare value. Only put(K, V) accepts a bare value.
 */
public interface Cache<K, V> {

	/**
	 * 清空缓存
	 */
	public void clear();

	/**
	 * 查看某个键的值是否存在于缓存中
	 * 
	 * @param key
	 * @return
	 */
	public boolean containsKey(K key);

	/**
	 * 返回缓存中数据的集合
	 * 
	 * @return
	 */
	public Set<Map.Entry<K, CacheObject<V>>> entrySet();

	/**
	 * 根据键值获取缓存中的数据
	 * 
	 * @param key
	 * @return
	 */
	public CacheObject<V> get(K key);

	/**
	 * 获取缓存命中率
	 * 
	 * @return
	 */
	public double getHitRate();

	/**
	 * 获取缓存中的数据量
	 * 
	 * @return
	 */
	public int getSize();

	/**
	 * 获取缓存中所有的键值
	 * 
	 * @return
	 */
	public Set<K> keySet();

	/**
	 * 往缓存中写数据
	 * 
	 * @param key
	 * @param cacheObject
	 * @return
	 */
	public CacheObject<V> put(K key, CacheObject<V> cacheObject);

	/**
	 * 往缓存中写数据
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public CacheObject<V> put(K key, V value);

	/**
	 * 将所有传递过来的缓存数据写入缓存
	 * 
	 * @param source
	 */
	public void putAll(Cache<K, V> source);

	/**
	 * 根据键值移除缓存中的数据
	 * 
	 * @param key
	 * @return
	 */
	public CacheObject<V> remove(K key);

	/**
	 * 获取缓存中所有的数据
	 * 
	 * @return
	 */
	public Collection<CacheObject<V>> values();

}
