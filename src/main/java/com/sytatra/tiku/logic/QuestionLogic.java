/*
 * Coordinates question-level data for the current user: whether a question is collected, exercises
 * and their reports, and per-question metadata. It moves this data among an in-memory store, a
 * database store and server request handlers. Loads read local storage first and fall back to the
 * server, announcing results through CommonDataLoadMessage posts that screens listen for. Collect
 * changes are written to memory before the request is sent, and the old value is restored in
 * memory if the request fails. The sync methods compare server answers with cached values and send
 * local broadcasts so views can refresh. One shared instance is created on first use.
 */
package com.sytatra.tiku.logic;

import android.util.Log;

import com.edu.android.common.BaseRuntime;
import com.edu.android.common.dataSource.BaseMemStore;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.network.api.BaseWebApi;
import com.edu.android.common.util.CollectionUtils;
import com.edu.android.common.util.L;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.TiKuRuntime;
import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.broadcast.intent.UpdateCollectIntent;
import com.sytatra.tiku.data.Exercise;
import com.sytatra.tiku.data.ExerciseReport;
import com.sytatra.tiku.data.QuestionMeta;
import com.sytatra.tiku.delegate.context.BaseContextDelegate;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.net.handler.CollectQuestionHandler;
import com.sytatra.tiku.net.handler.GetExerciseHandler;
import com.sytatra.tiku.net.handler.GetExerciseReportHandler;
import com.sytatra.tiku.net.handler.GetQuestionMetaHandler;
import com.sytatra.tiku.net.handler.ListCollectQuestionIdsHandler;
import com.sytatra.tiku.net.handler.UnCollectQuestionHandler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionLogic extends TikuBaseLogic {
    private static QuestionLogic me;

    public static QuestionLogic getInstance() {
        if (me == null) {
            me = new QuestionLogic();
        }
        return me;
    }

    /**
     * bCollected is the state to restore, meaning the state before the failed request:
     * collectQuestion passes false and unCollectQuestion passes true. The toast runs through the
     * runtime's runnable queue, while the memory store is reset here directly.
     */
    private void onCollectFailed(int questionId, final boolean bCollected) {
        TiKuRuntime.getInstance().postRunnable(new Runnable() {
            public void run() {
                int msgId;
                // A true value means the failed request was an uncollect, so the uncollect-failed
                // text is chosen.
                if (bCollected) {
                    msgId = R.string.uncollect_failed;
                } else {
                    msgId = R.string.collect_failed;
                }
                UIUtils.toast(msgId);
            }
        });
        saveQuestionCollect(questionId, bCollected);
    }

    public void collectQuestion(final TiKuBaseActivity baseActivity,
                                final int questionId) {
        // Marks the question collected before the request so the UI shows it at once; onFail puts
        // it back to uncollected.
        getInstance().saveQuestionCollect(questionId, true);
        BaseWebApi.newApi(new CollectQuestionHandler(questionId) {
            protected void onFail(Throwable t) {
                onCollectFailed(questionId, false);
            }

            // Sends UpdateCollectIntent so views re-read the collect state from memory.
            protected void onFinish() {
                UpdateCollectIntent updateCollectIntent = new UpdateCollectIntent();
                baseActivity.getContextDelegate().sendLocalBroadcast(
                        updateCollectIntent);
            }

            protected void onSuccess(String responseString) {
                saveQuestionCollect(questionId, true);
            }
        }).asyncCall(TiKuRuntime.getInstance().getCurrentActivity());
    }

    /**
     * Writes the in-memory collect cache to persistence, using the current activity as the
     * context.
     */
    public void dumpQuestionCollects() {
        getDatasource()
                .getMemStore()
                .questionCollectsCache()
                .dumpToPersistence(
                        BaseRuntime.getInstance().getCurrentActivity());
    }

    public void dumpQuestionMeta() {
        getDatasource()
                .getMemStore()
                .questionMetaCache()
                .dumpToPersistence(
                        BaseRuntime.getInstance().getCurrentActivity());
    }

    /**
     * Passes false for bGetFromApi, so an exercise missing locally is posted as null rather than
     * fetched.
     */
    public void getExercise(String courseId, int exerciseId) {
        getExercise(courseId, exerciseId, false);
    }

    public void getExercise(final String courseId, int exerciseId,
                            boolean bGetFromApi) {
        Exercise exercise = getDbStore()
                .getExerciseStorage()
                .getExercise(courseId, getMemStore().getLoginUserId(),
                        exerciseId);
        // The server is used only when the exercise is missing locally and fetching is allowed.
        // Every other case posts the loaded message, with null data if nothing was stored.
        if ((exercise == null) && (bGetFromApi)) {
            getExerciseFromServer(courseId, exerciseId);
        } else {
            CommonDataLoadMessage
                    .newMessage(
                            CommonDataLoadMessageType.KEY_DATA_LOADED_LOAD_EXERCISE_BY_ID)
                    .put(CommonDataLoadMessage.DATA_KEY, exercise)
                    .post();
        }
    }

    /**
     * Fetches the exercise asynchronously. onStart posts a start message before the request so
     * listeners can show loading.
     */
    public void getExerciseFromServer(final String courseId, final int exerciseId) {
        BaseWebApi.newApi(
                new GetExerciseHandler(courseId, exerciseId) {
                    protected void onStart() {
                        super.onStart();
                        CommonDataLoadMessage
                                .newMessage(
                                        CommonDataLoadMessageType.KEY_DATA_START_LOAD_EXERCISE_BY_ID)
                                .post();
                    }

                    public void onSuccess(JSONObject response) {
                        try {
                            // If decoding throws, the failure is only logged: no loaded message is
                            // posted and nothing is saved.
                            Exercise exercise = decodeJson(response);
                            Log.w("test_4",
                                    "---> 通过网络 获取exercise成功   courseId="
                                            + courseId + " exerciseId= " + exerciseId
                                            + " 请求返回的数据= " + response.toString());
                            CommonDataLoadMessage
                                    .newMessage(
                                            CommonDataLoadMessageType.KEY_DATA_LOADED_LOAD_EXERCISE_BY_ID)
                                    .put(CommonDataLoadMessage.DATA_KEY,
                                            exercise).post();
                            // Stores server time minus local time. For example, a server time of
                            // 1,000,500 and a local time of 1,000,000 give a delta of 500 ms.
                            CommonLogic.getInstance().setTimeDelta(
                                    exercise.currentTime - System.currentTimeMillis());
                            // Saved after the message is posted, so listeners get the exercise
                            // before it reaches the database.
                            saveExercise(courseId, exercise, true);
                        } catch (DecodeResponseException e) {
                            L.d(this, e);
                        }
                    }
                }).asyncCall(
                TiKuRuntime.getInstance().getCurrentActivity());
    }

    /**
     * Plain synchronous database read with no server fallback and no message.
     */
    public Exercise getExerciseFromLocalStorage(String courseId, int exerciseId) {
        return getDbStore()
                .getExerciseStorage()
                .getExercise(courseId, getMemStore().getLoginUserId(),
                        exerciseId);
    }

    /**
     * Follows the same local-first pattern as getExercise, but posts report success or failure
     * message types.
     */
    public void getExerciseReport(final String courseId, final int exerciseId,
                                  boolean bGetFromApi) {
        ExerciseReport exerciseReport = getDbStore()
                .getExerciseStorage()
                .getReport(courseId, getMemStore().getLoginUserId(),
                        exerciseId);
        if ((exerciseReport == null)  && (bGetFromApi)) {
            Log.w("test_4",
                    "---> 本地获取 exerciseReport失败    从网络获取");
            BaseWebApi.newApi(
                    new GetExerciseReportHandler(exerciseId) {
                        public void onSuccess(JSONObject response) {
                            try {
                                ExerciseReport exerciseReport = decodeJson(response);
                                // A null decoded report produces no message at all.
                                if (exerciseReport != null) {
                                    Log.w("test_4",
                                            "---> 通过网络 获取exerciseReport成功   courseId="
                                                    + courseId + " exerciseId= " + exerciseId
                                                    + " 请求返回的数据= " + response.toString());
                                    // The report is stored under the login user, so later calls
                                    // find it locally and skip the network.
                                    getDbStore().getExerciseStorage()
                                            .setReport(courseId, getMemStore().getLoginUserId(), exerciseId, exerciseReport);
                                    CommonDataLoadMessage
                                            .newMessage(
                                                    CommonDataLoadMessageType.KEY_GET_EXERCISE_REPORT_ONSUCCESS)
                                            .put(CommonDataLoadMessage.DATA_KEY,
                                                    exerciseReport).post();
                                }
                            } catch (DecodeResponseException e) {
                                L.d(this, e);
                            }
                        }

                        // The failure message carries no data; listeners only learn that the
                        // request failed.
                        protected void onFail(Throwable t) {
                            super.onFail(t);
                            CommonDataLoadMessage
                                    .newMessage(
                                            CommonDataLoadMessageType.KEY_GET_EXERCISE_REPORT_ONFAIL)
                                    .post();
                        }
                    }).asyncCall(TiKuRuntime.getInstance().getCurrentActivity());
        } else {
            Log.w("test_4",
                    "---> 本地获取 exerciseReport成功  直接发消息");
            // Also reached when the report is null and bGetFromApi is false, so the success
            // message can carry null data.
            CommonDataLoadMessage
                    .newMessage(
                            CommonDataLoadMessageType.KEY_GET_EXERCISE_REPORT_ONSUCCESS)
                    .put(CommonDataLoadMessage.DATA_KEY, exerciseReport)
                    .post();
        }
    }

    /**
     * Reads only the memory store; nothing here loads from persistence or the server.
     */
    public QuestionMeta getQuestionMeta(String course_id, int id) {
        return getDatasource().getMemStore().getQuestionMeta(course_id, id);
    }

    /**
     * Unlike getExercise, this always falls back to the server when the exercise is not stored
     * locally.
     */
    public void getSubmittedExercise(String courseId, int exerciseId) {
        Exercise exercise = getDbStore()
                .getExerciseStorage()
                .getExercise(courseId, getMemStore().getLoginUserId(),
                        exerciseId);
        if (exercise == null) {
            Log.w("test_4",
                    "---> 本地获取 exercise失败 从网络获取");

            getExerciseFromServer(courseId, exerciseId);
        } else {
            Log.w("test_4",
                    "---> 本地获取 exercise成功  直接发消息返回数据");
            CommonDataLoadMessage
                    .newMessage(
                            CommonDataLoadMessageType.KEY_DATA_LOADED_LOAD_EXERCISE_BY_ID)
                    .put(CommonDataLoadMessage.DATA_KEY, exercise)
                    .post();
        }
    }

    public boolean isQuestionCollected(int id) {
        BaseMemStore.CacheResult<Boolean> result = getDatasource()
                .getMemStore().getCollectResult(id);
        // A cache miss counts as not collected.
        if (result.hit) {
            return result.data;
        }
        return false;
    }

    public void loadQuestionCollects() {
        // Loads from persistence only when the cache is empty, so collect states already in memory
        // are not replaced.
        if (getDatasource().getMemStore().questionCollectsCache().size() == 0) {
            getDatasource()
                    .getMemStore()
                    .questionCollectsCache()
                    .loadFromPersistence(
                            BaseRuntime.getInstance().getCurrentActivity());
        }
    }

    /**
     * Loads unconditionally, unlike loadQuestionCollects, so entries in memory may be replaced by
     * persisted ones.
     */
    public void loadQuestionMeta() {
        getDatasource()
                .getMemStore()
                .questionMetaCache()
                .loadFromPersistence(
                        BaseRuntime.getInstance().getCurrentActivity());
    }

    public Exercise saveExercise(String courseId, Exercise exercise,
                                 boolean updateJSONString) {
        // Nothing is stored for a null exercise or one without a sheet. The input is returned
        // either way.
        if ((exercise != null) && (exercise.getSheet() != null)) {
            // With no logged-in user, the exercise is stored under user id 0.
            if (UserLogic.getInstance().getLoginUser() != null) {
                getDbStore()
                        .getExerciseStorage()
                        .setExercise(courseId,
                                getMemStore().getLoginUserId(), exercise.getId(),
                                exercise);
            } else {
                getDbStore().getExerciseStorage().setExercise(courseId,
                        0, exercise.getId(), exercise);
            }
        }
        return exercise;
    }

    public void saveExerciseReport(String courseId, ExerciseReport exerciseReport) {
        Log.w("test_12", "--->userID=" + UserLogic.getInstance().getLoginUserId());
        // Uses the same user id 0 convention as saveExercise when nobody is logged in.
        if (UserLogic.getInstance().getLoginUser() != null) {
            getDbStore()
                    .getExerciseStorage()
                    .setReport(courseId,
                            getMemStore().getLoginUserId(), Integer.valueOf(exerciseReport.exerciseId), exerciseReport);
        } else {
            getDbStore().getExerciseStorage().setReport(courseId,
                    0, Integer.valueOf(exerciseReport.exerciseId), exerciseReport);
        }
    }

    public void saveQuestionCollect(int questionId, boolean bCollected) {
        getDatasource().getMemStore().saveCollect(questionId, bCollected);
    }

    public boolean saveQuestionMeta(String courseId, QuestionMeta questionMeta) {
        return getDatasource().getMemStore()
                .saveQuestionMeta(courseId, questionMeta.id, questionMeta);
    }

    public void syncCollectStatus(final String courseId, final int[] questionIds,
                                  final BaseContextDelegate fbContextDelegate) {
        // Empty or null id arrays skip the request entirely.
        if (!CollectionUtils.isEmpty(questionIds)) {
            BaseWebApi.newApi(
                    new ListCollectQuestionIdsHandler(courseId, questionIds) {
                        protected void onFail(Throwable t) {
                            L.e(this, t);
                        }

                        public void onSuccess(JSONArray response) {
                            List<Integer> listCollectedQuesIds = null;
                            try {
                                listCollectedQuesIds = decodeResponse(response);
                            } catch (DecodeResponseException e) {
                                L.e(this, e);
                                return;
                            }
                            boolean bNeedBroadcast = false;
                            // A set makes each membership check below constant time, whatever the
                            // order of the server list.
                            HashSet<Integer> setCollectedQuesIds = new HashSet<Integer>();
                            setCollectedQuesIds.addAll(listCollectedQuesIds);

                            // results are read in the same order as questionIds
                            List<BaseMemStore.CacheResult<Boolean>> oldResults = getDatasource()
                                    .getMemStore()
                                    .getCollectResult(courseId, questionIds);

                            // Position j in oldResults is matched with questionIds[j], relying on
                            // the order noted above.
                            for (int j = 0; j < oldResults.size(); j++) {
                                int questionId = questionIds[j];
                                BaseMemStore.CacheResult<Boolean> cacheResult = oldResults
                                        .get(j);
                                boolean bFound = setCollectedQuesIds
                                        .contains(Integer.valueOf(questionId));

                                // A cached value that already matches the server is left alone. A
                                // cache miss is always written with the server's value.
                                if (cacheResult.hit) {
                                    if (cacheResult.data.booleanValue() != bFound) {
                                        bNeedBroadcast = getDatasource()
                                                .getMemStore()
                                                .saveCollect(courseId, questionId,
                                                        bFound, cacheResult);
                                    }
                                } else {
                                    bNeedBroadcast = getDatasource()
                                            .getMemStore()
                                            .saveCollect(courseId, questionId,
                                                    bFound, cacheResult);
                                }
                            }

                            // The refresh broadcast is sent only when a save reported a change
                            // that needs it.
                            if (bNeedBroadcast) {
                                fbContextDelegate
                                        .sendLocalBroadcast(new UpdateCollectIntent());
                            }
                        }
                    }).asyncCall(TiKuRuntime.getInstance().getCurrentActivity());
        }
    }

    public void syncQuestionMeta(final String courseId, final int[] arrQuestionIds,
                                 final BaseContextDelegate fbContextDelegate) {
        // Empty or null id arrays skip the request entirely.
        if (!CollectionUtils.isEmpty(arrQuestionIds)) {
            BaseWebApi
                    .newApi(
                            new GetQuestionMetaHandler(arrQuestionIds) {
                                protected void onFail(Throwable t) {
                                    L.e(this, t);
                                }

                                public void onSuccess(JSONArray response) {
                                    List<QuestionMeta> listQuestionMetas = null;
                                    try {
                                        listQuestionMetas = decodeResponse(response);
                                    } catch (DecodeResponseException e) {
                                        L.e(this, e);
                                        return;
                                    }
                                    Iterator<QuestionMeta> questionMetaIter = listQuestionMetas
                                            .iterator();
                                    while (questionMetaIter.hasNext()) {
                                        QuestionMeta questionMeta = questionMetaIter
                                                .next();
                                        // Each decoded metadata entry is saved into the memory
                                        // cache under the course id.
                                        saveQuestionMeta(courseId, questionMeta);
                                    }
                                    // Broadcasts after all entries are saved, so receivers read a
                                    // complete cache.
                                    fbContextDelegate
                                            .sendLocalBroadcast("update.question.meta");
                                    // The disk write runs on its own thread so the callback does
                                    // not wait on persistence.
                                    new Thread() {
                                        public void run() {
                                            getMemStore().questionMetaCache()
                                                    .dumpToPersistence(
                                                            BaseRuntime
                                                                    .getInstance()
                                                                    .getCurrentActivity());
                                        }
                                    }.start();
                                }
                            }).asyncCall(
                            TiKuRuntime.getInstance().getCurrentActivity());
        }
    }

    /**
     * Mirrors collectQuestion: the question is marked uncollected first, and onFail restores the
     * collected state.
     */
    public void unCollectQuestion(final TiKuBaseActivity baseActivity,
                                  final int questionId) {
        saveQuestionCollect(questionId, false);
        BaseWebApi.newApi(new UnCollectQuestionHandler(questionId) {
            protected void onFinish() {
                UpdateCollectIntent updateCollectIntent = new UpdateCollectIntent();
                baseActivity.getContextDelegate().sendLocalBroadcast(
                        updateCollectIntent);
            }

            // The retry, progress and start callbacks are overridden to do nothing.
            protected void onRetry() {
            }

            protected void onFail(Throwable t) {
                onCollectFailed(questionId, true);
            }

            // The uncollected state is written again on success, and the refresh is broadcast here
            // as well as in onFinish.
            protected void onSuccess(String responseString) {
                UpdateCollectIntent updateCollectIntent = new UpdateCollectIntent();
                saveQuestionCollect(questionId, false);
                baseActivity.getContextDelegate().sendLocalBroadcast(
                        updateCollectIntent);
            }

            protected void onProgress(int bytesWritten, int totalSize) {
            }

            protected void onStart() {
            }
        }).asyncCall(TiKuRuntime.getInstance().getCurrentActivity());
    }
}
