package com.sytatra.tiku.data;

import com.edu.android.common.util.AnswerUtils;

/**
 * Type 201; answer holds the chosen 0-based option indexes.
 */
public class ChoiceAnswer extends Answer {
    public int[] answer;

    public ChoiceAnswer() {
        this.type = CHOICE_TYPE;
    }

    public ChoiceAnswer(int[] answer) {
        this();
        this.answer = answer;
    }

    /**
     * The indexes as a sorted comma list without repeats, e.g. "0,2"; "" when none.
     */
    public String getAnswer() {
        return AnswerUtils.toString(answer);
    }

    @Override
    public boolean isDone() {
        return answer != null && answer.length > 0;
    }
}
