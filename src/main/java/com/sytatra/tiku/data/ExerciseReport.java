/*
 * A finished exercise report with scores kept as strings, wrong and undone counts, timing and
 * per-question AnswerReport entries.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.IExerciseReport;

public class ExerciseReport extends BaseReport<ExerciseKeypointReport> implements IExerciseReport {
    public int id;
    public int type;
    public int passedStatus;
    public String score;
    public String objectiveScore;
    public String subjectiveScore;
    public int status;
    public int wrongCount;
    public int undoCount;
    public long beginTime;
    public long endTime;
    public AnswerReport[] userAnswers;

    /**
     * True only for a positive wrongCount; 0 or a negative value gives false.
     */
    public boolean hasWrongQuestion() {
        return this.wrongCount > 0;
    }

    @Override
    public int getId() {
        return this.id;
    }

}
