/*
 * One question's graded result within a report, carrying the answer given, its score and its time.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

public class AnswerReport extends BaseData {
    public int questionIndex;
    public int questionId;
    public int result;
    public int correct;
    public int time;
    public float score;
    public Answer answer;

    /**
     * True only when result equals 1; a half result (3) or a wrong result (2) gives false.
     */
    public boolean isCorrect() {
        return result == Answer.STATUS_CORRECT;
    }
}
