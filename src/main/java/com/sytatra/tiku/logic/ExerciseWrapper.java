/*
 * Builds a filtered view of an exercise's answer sheet that keeps only the question slots passing
 * isQuestionValid (positive ids by default) and regroups them by chapter. init walks the sheet's
 * chapters in order, each chapter owning a consecutive run of sheet slots sized by its question
 * count. It fills four outputs: kept ids, their original sheet slots, their optional flags, and
 * chapter copies whose counts cover only kept questions. Accessors index these outputs by filtered
 * position, and only getQuestionIds runs init lazily, so the other index-based getters need init
 * or getQuestionIds to have run first. User answers are read and written through the exercise's
 * answer map, keyed by question id.
 */
package com.sytatra.tiku.logic;

import com.edu.android.common.util.ArrayUtils;
import com.edu.android.common.util.CollectionUtils;
import com.sytatra.tiku.data.Chapter;
import com.sytatra.tiku.data.Exercise;
import com.sytatra.tiku.data.UserAnswer;

import java.util.ArrayList;

public class ExerciseWrapper {
    protected Exercise exercise;
    /**
     * ids, optionals and indexes are parallel: position i in each describes the i-th kept
     * question. All three stay null until init runs.
     */
    protected int[] ids;
    protected boolean[] optionals;
    protected int[] indexes;
    protected Chapter[] chapters;

    public void init() {
        ArrayList<Integer> listQuestionIds = new ArrayList<Integer>();
        ArrayList<Integer> listIndexes = new ArrayList<Integer>();
        ArrayList<Chapter> listChapters = new ArrayList<Chapter>();
        ArrayList<Boolean> listOptionals = new ArrayList<Boolean>();

        int[] arrQuestionIds = exercise.getSheet().questionIds;
        // Start slot of the current chapter's run in the sheet-wide questionIds array.
        int currChapterMinQuesIndex = 0;
        int currChapterMaxQuesIndex;
        int currChapterQuesCount;
        for (Chapter chapter : exercise.getSheet().chapters) {
            currChapterQuesCount = 0;
            // Example: chapters with counts 3 and 2 cover slots 0 to 2 and 3 to 4.
            currChapterMaxQuesIndex = currChapterMinQuesIndex
                    + chapter.getQuestionCount();
            // The loop also stops at the end of questionIds, so a chapter whose declared count
            // runs past the array is cut short instead of overrunning it.
            for (int index = currChapterMinQuesIndex; index >= 0
                    && index < currChapterMaxQuesIndex
                    && index < arrQuestionIds.length; index++) {
                int questionId = arrQuestionIds[index];
                if (isQuestionValid(questionId, index)) {
                    listQuestionIds.add(questionId);
                    // Example: a chapter starting at slot 5 holding ids [7, 0, 9] yields ids [7,
                    // 9] and indexes [5, 7].
                    listIndexes.add(index);
                    currChapterQuesCount++;
                    boolean isCurrQuesOptional = false;
                    // chapter.optionals holds sheet-wide slots, so it is compared against index.
                    if (!ArrayUtils.isEmpty(chapter.optionals)) {
                        for (int optional : chapter.optionals) {
                            if (optional == index) {
                                isCurrQuesOptional = true;
                                break;
                            }
                        }
                    }
                    listOptionals.add(isCurrQuesOptional);
                }
            }
            // Chapters with no kept questions are dropped, so getChapter(i) counts only non-empty
            // chapters.
            if (currChapterQuesCount > 0) {
                // The copy gets the trimmed count while the sheet's own chapter object keeps its
                // declared count.
                Chapter newChapter = new Chapter(chapter);
                newChapter.questionCount = currChapterQuesCount;
                listChapters.add(newChapter);
            }
            // Advances by the declared count, not the kept count, so the next chapter still starts
            // at its own slot even when slots here were dropped.
            currChapterMinQuesIndex = currChapterMaxQuesIndex;
        }

        this.ids = CollectionUtils.toIntArray(listQuestionIds);
        this.indexes = CollectionUtils.toIntArray(listIndexes);
        this.optionals = CollectionUtils.toBooleanArray(listOptionals);
        this.chapters = listChapters.toArray(new Chapter[listChapters.size()]);
    }

    public ExerciseWrapper(Exercise exercise) {
        this.exercise = exercise;
    }

    public Chapter getChapter(int index) {
        return this.chapters[index];
    }

    public Chapter[] getChapters() {
        return this.chapters;
    }

    public Exercise getExercise() {
        return exercise;
    }

    public int getOriginalQuestionCount() {
        return exercise.getSheet().getQuestionCount();
    }

    public int getOriginalQuestionIndex(int index) {
        return indexes[index];
    }

    public int getQuestionId(int index) {
        return ids[index];
    }

    public int[] getQuestionIds() {
        // Lazy build: init runs only while ids is null, so later calls reuse the same arrays.
        if (ids == null) {
            init();
        }
        return ids;
    }

    public UserAnswer getUserAnswer(int index) {
        // The answer map is keyed by question id, so the filtered position is first turned into an
        // id.
        return exercise.getUserAnswers().get(getQuestionId(index));
    }

    public boolean isOptional(int index) {
        return optionals[index];
    }

    /**
     * Default rule keeps positive ids. The sheet slot is passed too, so an override can also
     * filter by position.
     */
    protected boolean isQuestionValid(int id, int index) {
        return id > 0;
    }

    public void setUserAnswer(int index, UserAnswer userAnswer) {
        exercise.getUserAnswers().put(getQuestionId(index), userAnswer);
    }
}
