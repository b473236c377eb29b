/*
 * Loads the questions of one exercise of a course for the generic prefetcher base, which calls
 * these hooks to read and write the local database and to fetch from the server either blocking or
 * in the background. Both database hooks key the question storage by course id plus the exerciseId
 * given at construction. The blocking path runs a request and returns what the handler's success
 * callback left in a shared field. The background path decodes the reply, hands the batch to the
 * base class, then broadcasts one GotQuestion per received question with its position from
 * getIndexById.
 */
package com.sytatra.tiku.logic;

import android.util.Log;

import com.edu.android.common.exception.ApiException;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.exception.RequestAbortedException;
import com.edu.android.common.network.api.BaseWebApi;
import com.edu.android.common.util.L;
import com.edu.android.common.util.MiscUtils;
import com.google.common.collect.Lists;
import com.sytatra.tiku.TiKuDebug;
import com.sytatra.tiku.activity.base.TiKuBaseCommonActivity;
import com.sytatra.tiku.broadcast.intent.GotQuestion;
import com.sytatra.tiku.data.Question;
import com.sytatra.tiku.datasource.DataSource;
import com.sytatra.tiku.misc.BaseDataPrefetcher;
import com.sytatra.tiku.net.handler.GetQuestionsHandler;

import java.util.List;

import org.json.JSONArray;

public class QuestionPrefetcher extends BaseDataPrefetcher<Question> {

    /**
     * Second key, after the course id, for every read and write of the question storage.
     */
    private int exerciseId;

    /**
     * Activity that runs the requests and whose delegate supplies the single-thread pool and the
     * local broadcasts.
     */
    private TiKuBaseCommonActivity context;

    /**
     * The sync handler's onSuccess writes this list, and getFromServer reads it once syncCall
     * returns. If decoding fails, it is reset to one null entry per requested id.
     */
    private List<Question> fetchedQuestions = Lists.newArrayList();

    public QuestionPrefetcher(final TiKuBaseCommonActivity context, final String courseId, final int exerciseId,
            final int[] ids, final Question[] questions) {
        super(courseId, ids, questions);

        this.context = context;
        this.exerciseId = exerciseId;
    }

    @Override
    protected void addToDb(final String courseId, final Question[] questions) {
        DataSource.getInstance().getDbStore().getQuestionStorage().set(courseId, exerciseId, questions);
    }

    @Override
    protected Question[] getFromDb(final String courseId, final int[] ids) {
        if (TiKuDebug.LOG) {
            Log.d("QuestionPrefetcher", "=============getFromDb=====================================");
        }
        return DataSource.getInstance().getDbStore().getQuestionStorage().get(courseId, exerciseId, ids);
    }

    @Override
    protected Question[] getFromServer(final String courseId, final int[] ids) throws RequestAbortedException,
            ApiException {
        // The return reads fetchedQuestions right after syncCall, so its result depends on
        // onSuccess having run during that call; the handler is built from the requested ids.
        BaseWebApi.newApi(new GetQuestionsHandler(ids) {
            @Override
            public void onSuccess(final JSONArray array) {
                try {
                    fetchedQuestions = decodeResponse(array);
                } catch (DecodeResponseException e) {
                    L.d(this, e);
                    // The nulls keep the returned array as long as ids: three requested ids give
                    // [null, null, null], one slot per id.
                    fetchedQuestions = Lists.newArrayList(new Question[ids.length]);
                }
            }

        }).syncCall(context);

        // A zero-length template makes toArray allocate an array sized to the list.
        return fetchedQuestions.toArray(new Question[0]);
    }

    @Override
    protected void getFromServerAsync(final String courseId, final int[] ids) {
        BaseWebApi.newApi(new GetQuestionsHandler(ids) {
            @Override
            public void onSuccess(final JSONArray array) {
                List<Question> result = null;
                try {
                    result = decodeResponse(array);
                } catch (DecodeResponseException e) {
                    L.d(this, e);
                    // A reply that can't be decoded is only logged, so the base class gets no
                    // batch and no GotQuestion is sent.
                    return;
                }
                final List<Question> results = result;
                L.d(this, "=======questionIds=" + MiscUtils.idsToString(ids));
                L.d(this, "=======questionIds.length=" + ids.length + "  results.size()="
                        + results.size());
                // The base class gets the whole batch, paired with the requested ids, before any
                // broadcast is queued.
                QuestionPrefetcher.this.onQuestionFetched(ids, results.toArray(new Question[results.size()]));

                // Broadcasts are sent from the activity's single-thread pool rather than from this
                // callback; null entries are skipped, and each carries the question's position in
                // the prefetcher's id list as found by getIndexById.
                context.getContextDelegate().execTaskInSingleThreadPool(new Runnable() {

                    @Override
                    public void run() {

                        for (final Question question : results) {
                            if (question != null) {
                                context.getContextDelegate().sendLocalBroadcast(
                                        new GotQuestion(QuestionPrefetcher.this.getIndexById(question.getId())));
                            }
                        }
                    }
                });

            }

            @Override
            protected void onFail(final Throwable e) {
                // A failed request is only logged; nothing is retried, stored or broadcast.
                L.e(this, e);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        }).asyncCall(context);
    }
}
