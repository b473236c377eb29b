/*
 * Serializable comparison of two cache objects, giving an int that orders them.
 */
package com.edu.android.common.cache;

import java.io.Serializable;

public interface CacheFullRemoveType<V> extends Serializable {
	public int compare(CacheObject<V> object1, CacheObject<V> object2);
}
