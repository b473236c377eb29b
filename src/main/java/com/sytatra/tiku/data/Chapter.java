/*
 * Describes one chapter of a paper: name, description, question and answer counts, timing, scores
 * and an int array of optionals.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;
import com.edu.android.common.data.IChapter;

public class Chapter extends BaseData implements IChapter {
    public String name;
    public String desc;
    public int questionCount;
    public int answerCount;
    public int time;
    public int score;
    public int presetScore;
    public int[] optionals;

    public Chapter() {
    }

    /**
     * Copies only name, desc, score and questionCount; answerCount, time, presetScore and
     * optionals stay at 0 or null. A null argument throws NullPointerException.
     */
    public Chapter(Chapter chapter) {
        this.name = chapter.name;
        this.desc = chapter.desc;
        this.score = chapter.score;
        this.questionCount = chapter.questionCount;
    }

    @Override
    public String getName() {
        return this.name;
    }


    @Override
    public int getQuestionCount() {
        return this.questionCount;
    }


}
