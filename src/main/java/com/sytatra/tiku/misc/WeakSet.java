/*
 * Holds a set of objects without keeping them alive: each element is a key in a WeakHashMap mapped
 * to the shared FLAG value, so an entry disappears once nothing else references it.
 */
package com.sytatra.tiku.misc;

import java.util.Iterator;
import java.util.WeakHashMap;

/**
 * wrapper of {@link WeakHashMap} to imitate {@link java.util.Set}
 */
public class WeakSet<T> implements Iterable<T> {
	private static final Object FLAG = new Object();

	private WeakHashMap<T, Object> wrapWeakMap = new WeakHashMap<T, Object>();

	public void clear() {
		wrapWeakMap.clear();
	}

	@Override
	public Iterator<T> iterator() {
		return wrapWeakMap.keySet().iterator();
	}

	public void put(T t) {
		wrapWeakMap.put(t, FLAG);
	}

	public void remove(T t) {
		wrapWeakMap.remove(t);
	}

	public int size() {
		return wrapWeakMap.size();
	}
}
