/*
 * Throttled sync of question metadata for an array of question ids, handing each run to
 * QuestionLogic.syncQuestionMeta at most once per 30 minutes.
 */
package com.sytatra.tiku.synchronize;

import com.sytatra.tiku.delegate.context.BaseContextDelegate;
import com.sytatra.tiku.logic.QuestionLogic;

public class QuestionMetaSyncer extends DataSynchronizer<int[]> {
    /**
     * 30 * 60 * 1000 = 1,800,000 ms.
     */
    private static final long DEFAULT_INTERVAL = 30 * 60 * 1000;
    @Override
    protected long checkInterval() {
        return DEFAULT_INTERVAL;
    }

    @Override
    protected void doSynchronize(String courseId, int[] qid,BaseContextDelegate contextDelegate) {
        QuestionLogic.getInstance().syncQuestionMeta(courseId, qid ,contextDelegate);
    }
}
