/*
 * Keeps ExerciseWithRecord objects keyed by id in a Guava LoadingCache that fills itself from the
 * exercise-record storage in DbStore. Callers take the shared instance from g() or getInstance()
 * and read one id or a list of ids through get. Load failures are logged and become null or an
 * empty list instead of exceptions. At most 1000 entries are held, values are softly referenced,
 * and entries refresh 10 seconds and expire 10 minutes after being written.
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
import com.sytatra.tiku.data.ExerciseWithRecord;
import com.sytatra.tiku.datasource.DbStore;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class ExerciseRecordCache{
	static private ExerciseRecordCache mInstance;
	private int maximumSize = 1000;
	private int refreshAfterWrite = 10;
	private int expireAfterWrite = 10;
	private LoadingCache<Integer, ExerciseWithRecord> cache = null;

	// singleton
	public ExerciseRecordCache() {
		super();
		// The size and time fields are read only here, so changing them after construction has no
		// effect; refresh is counted in seconds, expiry in minutes.
		cache = CacheBuilder.newBuilder().maximumSize(maximumSize).weakKeys().softValues().refreshAfterWrite(refreshAfterWrite, TimeUnit.SECONDS).expireAfterWrite(expireAfterWrite, TimeUnit.MINUTES).removalListener(new RemovalListener<Integer, ExerciseWithRecord>() {
			public void onRemoval(RemovalNotification<Integer, ExerciseWithRecord> notification) {
				L.d(this, "remove " + notification);
			}
		}).build(new CacheLoader<Integer, ExerciseWithRecord>() {
			public ExerciseWithRecord load(Integer id) throws Exception {
				return DbStore.getInstance().getExerciseRecordStorage().get(id);
			}

			@Override
			public Map<Integer, ExerciseWithRecord> loadAll(Iterable<? extends Integer> keys) throws Exception {
				return DbStore.getInstance().getExerciseRecordStorage().getByIdsToMap(Iterables.toArray(keys, Integer.class));
			}
		});
	}

	/**
	 * Created on the first call and returned on every later call.
	 */
	static public ExerciseRecordCache g() {
		if (mInstance == null) {
			mInstance = new ExerciseRecordCache();
		}
		return mInstance;
	}

	static public ExerciseRecordCache getInstance() {
		return g();
	}

	/**
	 * Returns null when the loader throws or yields null, which Guava reports as
	 * InvalidCacheLoadException.
	 */
	public ExerciseWithRecord get(Integer key) {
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
	 * The result follows the order of ids and skips ids with no entry: ids [3, 7] with only 7
	 * stored gives one element, a repeated id appears twice, and empty input or a failed load
	 * gives an empty list.
	 */
	public List<ExerciseWithRecord> get(List<Integer> ids) {
		final List<ExerciseWithRecord> l = Lists.newArrayList();
		if (!Iterables.isEmpty(ids)) {
			final ImmutableMap<Integer, ExerciseWithRecord> map = getSome(ids);
			if (map!=null) {
				for (Integer id : ids) {
					if (map.containsKey(id)) {
						l.add(map.get(id));
					}
				}
			}
		}
		return l;
	}

	private ImmutableMap<Integer, ExerciseWithRecord> getSome(Iterable<Integer> iter) {
		try {
			return cache.getAll(iter);
		} catch (ExecutionException e) {
			L.e(this, e);
		} catch (InvalidCacheLoadException e) {
			// ids missing from storage are skipped. The weak keys match by identity, so the found
			// ones are read from storage again rather than through the cache.
			return ImmutableMap.copyOf(DbStore.getInstance().getExerciseRecordStorage().getByIdsToMap(Iterables.toArray(iter, Integer.class)));
		}
		return null;
	}

}
