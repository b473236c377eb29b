/*
 * An exercise with its sheet, counts and answers. getUserAnswers copies the userAnswers array into
 * a map keyed by question id. The totals and done checks read that map, so getUserAnswers must run
 * first for them to see anything.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.IExercise;
import com.google.common.collect.Maps;

import java.util.Map;

public class Exercise extends BaseExercise implements IExercise {
    public int type;
    public String name;
    public int elapsedTime;
    public int correctCount;
    public int finishCount;
    public long currentTime;
    public Sheet sheet;
    public UserAnswer[] userAnswers;

    /**
     * Filled only by getUserAnswers or through the map it returns. A later answer with the same
     * question id replaces the earlier one.
     */
    private Map<Integer, UserAnswer> postUserAnswers = Maps.newHashMap();

    public Exercise() {
    }

    /**
     * Throws a RuntimeException when isSubmitted is false, so check the status before calling.
     */
    public int getCorrectCount() {
        if (!isSubmitted())
            throw new RuntimeException("It is not a FinishedExerciseVO");
        return this.correctCount;
    }

    @Override
    public Sheet getSheet() {
        return sheet;
    }

    /**
     * Sums getTime over the map only, so before getUserAnswers it returns 0. For example, answers
     * timed 30 and 45 give 75.
     */
    public int getTotalTime() {
        int totalTime = 0;
        for (UserAnswer answer : this.postUserAnswers.values()) {
            totalTime += answer.getTime();
        }
        return totalTime;

    }

    /**
     * Each call puts the array into the map again; repeated ids overwrite, so the size never
     * exceeds the number of distinct question ids.
     */
    public Map<Integer, UserAnswer> getUserAnswers() {
        if (userAnswers != null) {
            for (UserAnswer userAnswer : userAnswers)
                postUserAnswers.put(userAnswer.getQuestionId(), userAnswer);
        }

        return postUserAnswers;
    }

    /**
     * Stops with false at the first id whose answer is missing or not done. For ids {3,5}, with 3
     * done and 5 absent, the result is false. An empty array gives true, and a null array throws.
     */
    public boolean isAllQuestionsDone(int[] questionIds) {
        boolean result = false;

        for (int questionId : questionIds) {
            UserAnswer userAnswer = postUserAnswers.get(questionId);

            if (userAnswer == null || !userAnswer.isDone()) {
                return result;
            }
        }
        result = true;

        return result;
    }

    @Override
    public boolean isAnyQuestionDone() {
        boolean result = false;
        synchronized (postUserAnswers) {
            for (UserAnswer value : this.postUserAnswers.values()) {
                if (value.isDone()) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public int getId() {
        return super.id;
    }

    /**
     * Always returns false, whatever id is passed.
     */
    @Override
    public boolean isAllQuestionsDone(int id) {
        return false;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }
}
