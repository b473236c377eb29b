/*
 * Caches the items of a position-ordered id list in memory, filling gaps first from a local
 * database and then from the server. ids and datas are parallel arrays indexed by position, id2pos
 * maps each id back to its position, and sentries record when a server request for an id began so
 * it is not repeated within NETWORK_TIMEOUT. get fills a miss and waits for the server, while
 * prefetch and tryToGet load a window around the current position and hand the server part to
 * getFromServerAsync; onQuestionFetched stores server results. One read-write lock guards all four
 * structures, and the arrays can be saved to and restored from a Bundle or Intent as JSON.
 */
package com.sytatra.tiku.misc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import com.edu.android.Debug;
import com.edu.android.common.exception.ApiException;
import com.edu.android.common.exception.RequestAbortedException;
import com.edu.android.common.util.ArrayUtils;
import com.edu.android.common.util.CollectionUtils;
import com.edu.android.json.IJsonable;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class BaseDataPrefetcher<T extends IJsonable> {
	final private static String BUNDLE_IDS = "DataPrefetcher.ids";
	final private static String BUNDLE_DATAS = "DataPrefetcher.datas";
	/**
	 * Once this many milliseconds have passed, an unanswered sentry no longer stops its id from
	 * being requested again.
	 */
	private static final long NETWORK_TIMEOUT = 20000; // 20s，从网络获取的超时时间
	private static final int PREFETCH_MARGIN = 3; // 如果当前指向位置附近范围都有数据，就不启动预取
	protected static final int PREFETCH_STEP = 20; // 每次启动预取的数据量

	private int[] ids; // 对应位置的题目编号
	private T[] datas; // 对应该编号的题目

	private Map<Integer, Integer> id2pos; // 反向索引，id到位置
	private SparseArray<Long> sentries = new SparseArray<Long>(); // id->timepoint，取值才设置，返回就清除
	private String courseId;
	// 读写锁保护ids、datas、id2pos和sentries
	private ReadWriteLock lock = new ReentrantReadWriteLock();
	private Lock rLock = lock.readLock();
	private Lock wLock = lock.writeLock();

	public BaseDataPrefetcher(String courseId, int[] ids, T[] datas) {

		this.courseId = courseId;
		this.ids = ids;
		this.datas = datas;
		buildId2PosIndex();
	}

	/**
	 * Must run after every change to ids. If an id appears twice, its later position wins.
	 */
	private void buildId2PosIndex() {
		if (Debug.LOG)
			Log.d("QuestionPrefetcher",
					"////////buildId2PosIndex//////////////////ids.length="
							+ ids.length);
		wLock.lock();
		id2pos = new HashMap<Integer, Integer>();
		for (int i = 0; i < ids.length; i++) {
			id2pos.put(ids[i], i);
		}
		wLock.unlock();
	}

	/**
	 * Null entries are skipped, so a miss never clears an item that is already cached. Ids that
	 * are no longer in id2pos are skipped as well.
	 */
	private void cacheData(final int[] ids, final T[] datas) {
		// When both arrays are empty there is nothing to store. If only one is empty, the length
		// check below throws.
		if (CollectionUtils.isEmpty(ids) && CollectionUtils.isEmpty(datas)) {
			return;
		}

		if (ids.length != datas.length) {
			throw new IllegalArgumentException(
					"id and object array size doesn't match");
		}

		wLock.lock();
		for (int i = 0; i < ids.length; i++) {
			T data = datas[i];
			if (data == null)
				continue;
			// getIndexById takes the read lock while this thread holds the write lock.
			// ReentrantReadWriteLock lets a writer acquire the read lock, so this does not block.
			int dataIndex = getIndexById(ids[i]);
			if (dataIndex < 0)
				continue;
			this.datas[dataIndex] = data;
		}
		wLock.unlock();
	}

	private void clearSentry(final int[] ids) {
		wLock.lock();
		for (int i = 0; i < ids.length; i++) {
			// sentry中可能会有当前ids中没有的id，这里还是统一清空
			sentries.remove(ids[i]);
		}
		wLock.unlock();
	}

	/**
	 * Reads the ids from the database on the calling thread, then sets sentries only for the
	 * misses and passes them to getFromServerAsync. When nothing is missing, it posts the
	 * data-loaded message at once.
	 */
	private void innerPrefetch(final int[] ids) {
		if (ArrayUtils.isEmpty(ids)) {
			return;
		}

		// check db
		T datas[] = getFromDb(this.courseId, ids);
		cacheData(ids, datas);

		// find null datas, which need to fetch from server
		LinkedList<Integer> fetchedIdList = new LinkedList<Integer>();
		for (int i = 0; i < ids.length; i++) {
			if (datas[i] == null) {
				fetchedIdList.add(ids[i]);
			}
		}

		// set sentry
		int[] fetchedIds = CollectionUtils.toIntArray(fetchedIdList);
		setSentry(fetchedIds);

		// 数据都已在本地时直接通知加载完成
		if (fetchedIds.length > 0) {

			// The sentries set just above make selectFetchId skip these ids until
			// onQuestionFetched clears them or NETWORK_TIMEOUT passes.
			getFromServerAsync(this.courseId, fetchedIds);
		} else {
			CommonDataLoadMessage.newMessage(
					CommonDataLoadMessageType.KEY_DATA_LOADED_LOAD_USER_QUESTION_SOLUTION)
					.post();

		}
	}

	/**
	 * Checks positions pos-3 to pos+3, clipped to the array bounds. For example, pos 1 in 10 ids
	 * checks 0 to 4. With no ids at all, the loop is empty and the result is true.
	 */
	private boolean isMarginEnough(int pos) {
		rLock.lock();
		int s, e;
		s = pos - PREFETCH_MARGIN;
		if (s < 0) {
			s = 0;
		}
		e = pos + PREFETCH_MARGIN;
		if (e >= ids.length) {
			e = ids.length - 1;
		}

		for (int i = s; i <= e; i++) {
			if (datas[i] == null) {
				rLock.unlock();
				return false;
			}
		}

		rLock.unlock();
		return true;
	}

	/**
	 * True only while a request for the id began no more than NETWORK_TIMEOUT ago. For example, a
	 * sentry set 25 s earlier gives false, so the id can be selected again.
	 */
	private boolean isWatchedBySentry(int key) {
		rLock.lock();
		Long beginTime = sentries.get(key);
		boolean shouldFetch = (beginTime != null && System.currentTimeMillis()
				- beginTime <= NETWORK_TIMEOUT);
		rLock.unlock();
		return shouldFetch;
	}

	/**
	 * Scans from pos-20 up to but not including pos+20, clipped to the array. For example, pos 5
	 * in 100 ids scans 0 to 24.
	 */
	private int[] selectFetchId(int pos) {
		rLock.lock();
		LinkedList<Integer> fetchIds = new LinkedList<Integer>();
		int s, e;
		s = pos - PREFETCH_STEP >= 0 ? pos - PREFETCH_STEP : 0;
		e = pos + PREFETCH_STEP < ids.length ? pos + PREFETCH_STEP : ids.length;

		for (int i = s; i < e; i++) {
			if (datas[i] != null) {
				continue;
			}

			// This re-enters the read lock already held above, which ReentrantReadWriteLock
			// allows.
			if (isWatchedBySentry(ids[i])) {
				continue;
			}

			fetchIds.add(ids[i]);
		}

		int[] fetchIdArray = CollectionUtils.toIntArray(fetchIds);
		rLock.unlock();
		return fetchIdArray;
	}

	/**
	 * Stamps each id with the current time. An existing stamp is overwritten, which restarts its
	 * timeout.
	 */
	private void setSentry(final int[] ids) {
		wLock.lock();
		for (int i = 0; i < ids.length; i++) {
			int key = ids[i];
			sentries.put(key, System.currentTimeMillis());
		}
		wLock.unlock();
	}

	/**
	 * Blocking lookup. On a miss it loads the window around pos from the database, fetches the
	 * remaining misses from the server on this thread, and stores them through onQuestionFetched.
	 * pos must lie in 0..size()-1.
	 */
	public T get(int pos) throws ApiException, RequestAbortedException {
		T data = datas[pos];
		if (data == null) {
			// get not-null ids from db and refetch the questions that have not
			// cached in DB.
			int[] fetchedIds = selectFetchId(pos);
			// If every id in the window is already cached or awaiting a reply, the null slot is
			// returned as it is.
			if (!ArrayUtils.isEmpty(fetchedIds)) {
				T[] fetchedDatas = getFromDb(this.courseId, fetchedIds);
				cacheData(fetchedIds, fetchedDatas);

				// find null datas, which need to fetch from server
				LinkedList<Integer> idList = new LinkedList<Integer>();
				for (int i = 0; i < fetchedIds.length; i++) {
					if (fetchedDatas[i] == null) {
						idList.add(fetchedIds[i]);
					}
				}
				if (idList.size() != 0) {
					// set sentry
					fetchedIds = CollectionUtils.toIntArray(idList);
					setSentry(fetchedIds);

					T[] fetchData = getFromServer(this.courseId, fetchedIds);

					onQuestionFetched(fetchedIds, fetchData);
				}
				// This can still be null when pos was awaiting an earlier reply, or when neither
				// source returned it.
				data = datas[pos];
				return data;
			}
		}

		return data;
	}

	/**
	 * Returns a copy, so callers cannot change the shared array.
	 */
	public int[] getAllId() {
		rLock.lock();
		int[] allIds = new int[ids.length];
		System.arraycopy(ids, 0, allIds, 0, ids.length);
		rLock.unlock();
		return allIds;
	}

	/**
	 * Returns 0 for a position out of range rather than throwing.
	 */
	public int getId(int pos) {
		int id = 0;
		rLock.lock();
		if (pos >= 0 && pos < ids.length) {
			id = ids[pos];
		}
		rLock.unlock();
		return id;
	}

	public int getIndexById(int id) {
		rLock.lock();
		Integer index = id2pos.get(id);
		rLock.unlock();
		return index != null ? index : -1;
	}

	/**
	 * Sentries are cleared first, so ids that came back null can be selected again on the next
	 * prefetch. Only non-null results enter the arrays, but the whole array is passed to addToDb.
	 */
	public void onQuestionFetched(final int[] ids, final T[] datas) {
		// clear sentry
		clearSentry(ids);

		cacheData(ids, datas);

		addToDb(this.courseId, datas);

	}

	@SuppressWarnings("unchecked")
	public void onRestoreInstance(Bundle savedInstanceState, Class<T[]> classz) {
		// Replaces ids and datas with the JSON written by onSaveInstance. Sentries are kept, and
		// the index is rebuilt after the lock is released because buildId2PosIndex takes the write
		// lock itself.
		if (savedInstanceState.containsKey(BUNDLE_IDS)) {
			wLock.lock();
			String idString = savedInstanceState.getString(BUNDLE_IDS);
			ids = JsonMapper.readValue(idString, int[].class);
			String dataString = savedInstanceState.getString(BUNDLE_DATAS);
			datas = JsonMapper.readValue(dataString, classz);
			wLock.unlock();
			buildId2PosIndex();
		}
	}

	@SuppressWarnings("unchecked")
	public void onRestoreInstance(Intent intent, Class<T[]> type) {
		if (intent.hasExtra(BUNDLE_IDS)) {
			wLock.lock();
			String idString = intent.getStringExtra(BUNDLE_IDS);
			ids = JsonMapper.readValue(idString, int[].class);
			String dataString = intent.getStringExtra(BUNDLE_DATAS);
			datas = JsonMapper.readValue(dataString, type);
			wLock.unlock();
			buildId2PosIndex();
		}
	}

	/**
	 * Only ids and datas are saved. courseId and the sentries are not.
	 */
	public void onSaveInstance(Bundle outState) {
		rLock.lock();
		outState.putString(BUNDLE_IDS, JsonMapper.writeValue(ids));
		outState.putString(BUNDLE_DATAS, JsonMapper.writeValue(datas));
		rLock.unlock();
	}

	/**
	 * Does nothing while every slot within 3 of position is loaded. Otherwise it requests the
	 * uncached, unwatched ids within 20 positions.
	 */
	public final void prefetch(int position) {
		if (!isMarginEnough(position)) {
			int[] fetchedIds = selectFetchId(position);
			if (!CollectionUtils.isEmpty(fetchedIds)) {
				Log.w("test_9", "---> innerPrefetch" + fetchedIds.length);
				innerPrefetch(fetchedIds);
			}

		}
	}

	@SuppressWarnings("unchecked")
	public void remove(int pos, Class<T> classz) {
		wLock.lock();
		ids = CollectionUtils.remove(ids, pos, 1);
		datas = CollectionUtils.remove(datas, pos, 1, classz);

		wLock.unlock();

		buildId2PosIndex();
	}

	public final int size() {
		rLock.lock();
		int length = ids.length;
		rLock.unlock();

		return length;
	}

	/**
	 * Never waits for the server. An item that the prefetch just found in the database is returned
	 * here, and anything else still missing comes back as null.
	 */
	public T tryToGet(int pos) {
		T data = null;

		prefetch(pos);

		rLock.lock();
		if (datas[pos] != null) {
			data = datas[pos];
		}
		rLock.unlock();

		return data;
	}

	protected abstract void addToDb(String courseId, T[] datas);

	/**
	 * The result must be aligned with ids, with null where the database has no entry, because
	 * callers index it by the same position.
	 */
	protected abstract T[] getFromDb(String courseId, int[] ids);

	/**
	 * Same alignment as getFromDb. get calls it on the caller's thread.
	 */
	protected abstract T[] getFromServer(String courseId, int[] ids)
			throws RequestAbortedException, ApiException;

	/**
	 * The sentries for these ids are cleared only by onQuestionFetched. Until then they block
	 * refetching for NETWORK_TIMEOUT.
	 */
	protected abstract void getFromServerAsync(String courseId, int[] ids);

}
