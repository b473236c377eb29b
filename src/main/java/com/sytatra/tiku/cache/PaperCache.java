/*
 * Same design as ExerciseRecordCache, but caches Papers by id, loading them from the papers
 * storage in DbStore. Reads go through the shared instance from g() or getInstance(). Failed loads
 * are logged and become null or an empty list. At most 1000 entries are held with soft values,
 * refreshed 10 seconds and expired 10 minutes after being written.
 */
package com.sytatra.tiku.cache;

import android.annotation.SuppressLint;

import com.edu.android.common.util.L;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.CacheLoader.InvalidCacheLoadException;
import com.google.common.cache.LoadingCache;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.sytatra.tiku.data.Papers;
import com.sytatra.tiku.datasource.DbStore;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class PaperCache{
	static private PaperCache mInstance;
	private int maximumSize = 1000;
	private int refreshAfterWrite = 10;
	private int expireAfterWrite = 10;
	private LoadingCache<Integer, Papers> cache = null;

	// singleton
	public PaperCache() {
		super();
		// The size and time fields are used only here, so changing them after construction does
		// nothing; refresh is in seconds, expiry in minutes.
		cache = CacheBuilder.newBuilder().maximumSize(maximumSize).weakKeys().softValues().refreshAfterWrite(refreshAfterWrite, TimeUnit.SECONDS).expireAfterWrite(expireAfterWrite, TimeUnit.MINUTES).removalListener(new RemovalListener<Integer, Papers>() {
			public void onRemoval(RemovalNotification<Integer, Papers> notification) {
				L.d(this, "remove " + notification);
			}
		}).build(new CacheLoader<Integer, Papers>() {
			public Papers load(Integer id) throws Exception {
				return DbStore.getInstance().getPapersStorage().get(id);
			}

			@Override
			public Map<Integer, Papers> loadAll(Iterable<? extends Integer> keys) throws Exception {
				return DbStore.getInstance().getPapersStorage().getByIdsToMap(Iterables.toArray(keys, Integer.class));
			}
		});
	}

	/**
	 * Built on the first call and reused on every later one.
	 */
	static public PaperCache g() {
		if (mInstance == null) {
			mInstance = new PaperCache();
		}
		return mInstance;
	}

	static public PaperCache getInstance() {
		return g();
	}

	/**
	 * Returns null when loading throws or the storage yields null, which Guava raises as
	 * InvalidCacheLoadException.
	 */
	public Papers get(Integer key) {
		try {
			return cache.get(key);
		} catch (ExecutionException e) {
			L.e(this, e);
		} catch (InvalidCacheLoadException e) {
			L.e(this, e);
		}
		return null;
	}

	/**
	 * Keeps the order of ids and drops ids with no paper: [3, 7] with only 7 stored gives one
	 * Papers; empty input or a failed load gives an empty list.
	 */
	public List<Papers> get(List<Integer> ids) {
		final List<Papers> l = Lists.newArrayList();
		if (!Iterables.isEmpty(ids)) {
			final ImmutableMap<Integer, Papers> map = getSome(ids);
			if(map!=null){
				for (Integer id : ids) {
					if (map.containsKey(id)) {
						l.add(map.get(id));
					}
				}
			}
			
		}
		return l;
	}

	private ImmutableMap<Integer, Papers> getSome(Iterable<Integer> iter) {
		try {
			return cache.getAll(iter);
		} catch (ExecutionException e) {
			L.e(this, e);
		} catch (InvalidCacheLoadException e) {
			// ids missing from storage are skipped. The weak keys match by identity, so the found
			// ones are read from storage again rather than through the cache.
			return ImmutableMap.copyOf(DbStore.getInstance().getPapersStorage().getByIdsToMap(Iterables.toArray(iter, Integer.class)));
		}
		return null;
	}

}
