/*
 * Loads questions together with their solutions for one exercise of a course as hooks of the
 * generic prefetcher base. The database hooks key the solution storage by course id plus the
 * exerciseId from construction. The background fetch decodes the server reply, posts the
 * solution-loaded message, queues one GotQuestion broadcast per received entry, and then passes
 * the batch to the base class. A complete reply goes through unchanged, while a partial one is
 * reduced to its non-null entries paired with their own ids.
 */
package com.sytatra.tiku.logic;

import com.edu.android.common.exception.ApiException;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.exception.RequestAbortedException;
import com.edu.android.common.network.api.BaseWebApi;
import com.edu.android.common.util.L;
import com.google.common.collect.Lists;
import com.sytatra.tiku.activity.base.TiKuBaseCommonActivity;
import com.sytatra.tiku.broadcast.intent.GotQuestion;
import com.sytatra.tiku.data.QuestionWithSolution;
import com.sytatra.tiku.datasource.DataSource;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.misc.BaseDataPrefetcher;
import com.sytatra.tiku.net.handler.GetSolutionsByQuestionIdsHandler;

import java.util.List;

import org.json.JSONArray;

public class SolutionPrefetcher extends BaseDataPrefetcher<QuestionWithSolution> {

    /**
     * Keys the solution storage together with the course id, and is sent to the server as a string
     * with the requested ids.
     */
    private int exerciseId;
    /**
     * Activity that runs the request and whose delegate supplies the single-thread pool and the
     * local broadcasts.
     */
    private TiKuBaseCommonActivity context;

    private List<QuestionWithSolution> questionWithSolutions;

    public SolutionPrefetcher(final TiKuBaseCommonActivity context, final int exerciseId, final String courseId,
            final int[] ids, final QuestionWithSolution[] questions) {
        super(courseId, ids, questions);

        this.context = context;
        this.exerciseId = exerciseId;
    }

    @Override
    protected void addToDb(final String courseId, final QuestionWithSolution[] questionWithSolutions) {
        DataSource.getInstance().getDbStore().getSolutionStorage()
                .set(courseId, exerciseId, questionWithSolutions);
    }

    @Override
    protected QuestionWithSolution[] getFromDb(final String courseId, final int[] ids) {
        return DataSource.getInstance().getDbStore().getSolutionStorage().get(courseId, exerciseId, ids);
    }

    @Override
    protected QuestionWithSolution[] getFromServer(final String courseId, final int[] ids)
            throws RequestAbortedException, ApiException {

        questionWithSolutions = Lists.newArrayList();
        return questionWithSolutions.toArray(new QuestionWithSolution[0]);

    }

    @Override
    protected void getFromServerAsync(final String courseId, final int[] ids) {
        // The handler receives the exercise id in string form together with the question ids whose
        // solutions are requested.
        BaseWebApi.newApi(new GetSolutionsByQuestionIdsHandler(String.valueOf(exerciseId), ids) {

            @Override
            protected void onFail(final Throwable e) {
                // A failed request is only logged; no message is posted and the base class gets
                // nothing.
                L.e(this, e);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(final JSONArray array) {
                try {
                    final List<QuestionWithSolution> result = decodeResponse(array);

                    // The loaded message is posted as soon as decoding succeeds, before the batch
                    // reaches the base class: the pages it builds show their progress view and
                    // render once on their broadcast, which runs after this method returns.
                    CommonDataLoadMessage.newMessage(
                            CommonDataLoadMessageType.KEY_DATA_LOADED_LOAD_USER_QUESTION_SOLUTION).post();

                    // Each broadcast carries the entry's position in the prefetcher's id list as
                    // found by getIndexById; null entries are skipped.
                    context.getContextDelegate().execTaskInSingleThreadPool(new Runnable() {

                        @Override
                        public void run() {

                            for (final QuestionWithSolution qws : result) {
                                if (qws != null) {
                                    context.getContextDelegate().sendLocalBroadcast(
                                            new GotQuestion(SolutionPrefetcher.this.getIndexById(qws.getId())));
                                }
                            }
                        }
                    });

                    // When the server returned exactly one entry per requested id the batch is
                    // passed as is; a partial response is passed with the ids of the entries it
                    // holds.
                    if (ids.length == result.size()) {
                        SolutionPrefetcher.this.onQuestionFetched(ids, result.toArray(new QuestionWithSolution[0]));
                    } else {
                        // Example: ids [7, 8, 9] answered with entries for 7 and 9 give fetchedIds
                        // [7, 9]. A reply of the full length is passed as is even when some
                        // entries are null.
                        final List<QuestionWithSolution> fetched = Lists.newArrayList();
                        for (final QuestionWithSolution qws : result) {
                            if (qws != null) {
                                fetched.add(qws);
                            }
                        }
                        final int[] fetchedIds = new int[fetched.size()];
                        for (int i = 0; i < fetchedIds.length; i++) {
                            fetchedIds[i] = fetched.get(i).getId();
                        }
                        SolutionPrefetcher.this.onQuestionFetched(fetchedIds,
                                fetched.toArray(new QuestionWithSolution[0]));
                    }

                } catch (DecodeResponseException e) {
                    // On a decode failure nothing is posted, broadcast or passed on; the error is
                    // only logged.
                    L.d(this, e);
                }
            }
        }).asyncCall(context);
    }
}
