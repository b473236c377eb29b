/*
 * A key point report node holding a parent id, question counts and a child array, which
 * getChildren returns as is, null included.
 */
package com.sytatra.tiku.data;

public class ExerciseKeypointReport extends BaseKeypointReport<ExerciseKeypointReport> {
    public int parentId;
    public int questionCount;
    public int writeQuestionCount;
    public ExerciseKeypointReport[] children;

    @Override
    public ExerciseKeypointReport[] getChildren() {
        return children;
    }
}
