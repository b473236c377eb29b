/*
 * Keeps in-memory caches of question collect flags, notes, question metadata, keypoint details and
 * small per-course values, plus the cached login user id. Entries are keyed by genKey, which joins
 * a question, keypoint or tag with the course id, so readers and writers must build keys the same
 * way to find each other's entries. When the login user id is not cached, it comes from
 * PrefStore's stored login user, reached through the overridden getPrefStore. clearMemCache drops
 * only some of these caches.
 */
package com.sytatra.tiku.datasource;

import android.provider.ContactsContract;

import com.edu.android.common.dataSource.BaseMemStore;
import com.sytatra.tiku.data.KeypointDetail;
import com.sytatra.tiku.data.QuestionMeta;
import com.sytatra.tiku.data.User;

import java.util.List;

/**
 * In-memory caches keyed by course and question. loginUserId starts unset and is loaded from
 * PrefStore while it is null.
 */
public class MemStore extends BaseMemStore {

	private static final String PREF_KEY_QUESTION_COLLECT = "questionCollect";
	private static MemStore me;
	/**
	 * 5 * 60 * 1000 = 300000 ms. Only keypoint details use it; the other saves pass -1L.
	 */
	private static final long DURATION_CACHE_KEEP_DEFAULT = 5 * 60 * 1000;// 5
																			// min
	private static final String KEY_QUESTION_META = "question.meta";
	private final MemCache<String, Object> commonCache = new MemCache<String, Object>(
			"commonCache");
	private final MemCache<String, KeypointDetail> keypointDetailCache = new MemCache<String, KeypointDetail>(
			"keypointDetailCache");
	// 获得登录用户的id
	private Integer loginUserId = null;
	// 试题笔记
	private final MemCache<String, ContactsContract.CommonDataKinds.Note> noteCache = new MemCache<String, ContactsContract.CommonDataKinds.Note>(
			"noteCache");
	private final MemCache<String, Boolean> questionCollectCache = new MemCache<String, Boolean>(
			PREF_KEY_QUESTION_COLLECT);

	private final MemCache<String, QuestionMeta> questionMetaCache = new MemCache<String, QuestionMeta>(
			KEY_QUESTION_META);

	/**
	 * Puts the question first: questionId 42 in course "7" gives "42-7".
	 */
	private String genKey(String courseId, int questionId) {
		return new StringBuilder().append(questionId).append("-")
				.append(courseId).toString();
	}

	/**
	 * Same pattern with a fixed tag: tag "sprintId" in course "7" gives "sprintId-7".
	 */
	private String genKey(String courseId, String tag) {
		return new StringBuilder().append(tag).append("-").append(courseId)
				.toString();
	}

	/**
	 * Package-private, so code outside this package reaches the store through
	 * DataSource.getMemStore.
	 */
	static MemStore getInstance() {
		if (me == null) {
			me = new MemStore();
		}
		return me;
	}

	/**
	 * keypointDetailCache and questionMetaCache are not cleared here, so their entries stay after
	 * this call; collect flags, notes and common values are dropped along with whatever the base
	 * class clears.
	 */
	public void clearMemCache() {
		super.clearMemCache();
		questionCollectCache.clear();
		noteCache.clear();
		commonCache.clear();
	}

	public CacheResult<Boolean> getCollectResult(int questionId) {
		// Uses the question id as the course id too, so question 42 maps to "42-42". Only
		// saveCollect(int, boolean) writes keys of this shape.
		String strKey = genKey(String.valueOf(questionId), questionId);
		return questionCollectCache.get(strKey);
	}
	
	public List<CacheResult<Boolean>> getCollectResult(String courseId,
			int[] arrQuesIds) {
		// Builds one key per id, in input order, and looks them all up in a single call. An empty
		// id array gives an empty key array.
		String[] arrKeys = new String[arrQuesIds.length];
		for (int i = 0; i < arrQuesIds.length; i++) {
			arrKeys[i] = genKey(courseId, arrQuesIds[i]);
		}
		return questionCollectCache.get(arrKeys);
	}

	public KeypointDetail getKeypointDetail(String courseId, int keypointId) {
		String strKey = genKey(courseId, keypointId);
		// Reads .data without checking hit; what a miss returns depends on MemCache.
		return keypointDetailCache.get(strKey).data;
	}

	/**
	 * Loads the id from the stored login user when not yet cached.
	 * 
	 * @return the loginUserId
	 */
	public Integer getLoginUserId() {
		// The load happens on first use and after setLoginUserId(null). With no stored user the id falls
		// back to 0 and stays cached.
		if (loginUserId == null) {
			User loggedinUser = getPrefStore().getLoginUser();
			if (loggedinUser != null) {
				loginUserId = Integer.valueOf(loggedinUser.getId());
			} else {
				loginUserId = 0;
			}
		}
		return loginUserId;
	}

	public ContactsContract.CommonDataKinds.Note getNote(String courseId, int questionId) {
		String strKey = genKey(courseId, questionId);
		return noteCache.get(strKey).data;
	}

	@Override
	protected PrefStore getPrefStore() {
		// Narrows the base store to this package's PrefStore so getLoginUserId can call
		// getLoginUser.
		return (PrefStore) super.getPrefStore();
	}

	public QuestionMeta getQuestionMeta(String courseId, int questionId) {
		String strKey = genKey(courseId, questionId);
		CacheResult<QuestionMeta> localCacheResult = questionMetaCache
				.get(strKey);
		QuestionMeta localQuestionMeta;
		// A miss gives null, the same result as a stored null entry.
		if (localCacheResult.hit)
			localQuestionMeta = localCacheResult.data;
		else {
			localQuestionMeta = null;
		}
		return localQuestionMeta;
	}

	public MemCache<String, Boolean> questionCollectsCache() {
		return questionCollectCache;
	}
	
	public MemCache<String, QuestionMeta> questionMetaCache() {
		return questionMetaCache;
	}

	public boolean saveCollect(int parseInt, boolean bCollected) {
		String strKey = genKey(String.valueOf(parseInt), parseInt);
		// Writes under the same "id-id" key that getCollectResult(int) reads, with duration -1L.
		return questionCollectCache.add(strKey, bCollected, -1L);
	}

	public boolean saveCollect(String courseId, int parseInt,
			boolean bCollected, CacheResult<Boolean> cacheResult) {
		String strKey = genKey(courseId, parseInt);
		// Passes the earlier lookup result to MemCache along with the key. The key uses the
		// caller's course id, matching getCollectResult(String, int[]).
		return questionCollectCache.add(cacheResult, strKey, bCollected,
				-1L);
	}

	public void saveKeypointDetail(String courseId, KeypointDetail keypointDetail, int keypointId) {
		String strKey = genKey(courseId, keypointId);
		keypointDetailCache.add(strKey, keypointDetail,
				DURATION_CACHE_KEEP_DEFAULT);
	}

	public boolean saveQuestionMeta(String courseId, int questionId, QuestionMeta questionMeta) {
		String strKey = genKey(courseId, questionId);
		return questionMetaCache.add(strKey, questionMeta, -1L);
	}
	
	/**
	 * @param loginUserId
	 *            the loginUserId to set
	 */
	public void setLoginUserId(Integer loginUserId) {
		this.loginUserId = loginUserId;
	}

	public void setSprintId(String courseId, int sprintId) {
		String strKey = genKey(courseId, "sprintId");
		// The int is boxed into the shared commonCache under "sprintId-<courseId>", which
		// clearMemCache removes.
		commonCache.add(strKey, sprintId, -1L);
	}

}
