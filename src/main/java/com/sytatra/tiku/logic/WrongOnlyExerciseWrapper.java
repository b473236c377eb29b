/*
 * Builds an exercise view that keeps only the questions the user answered wrongly, using the
 * exercise report's per-question results. init walks the sheet chapter by chapter, asks
 * isQuestionValid about every question, and rebuilds the id, index, optional-flag and chapter
 * arrays from the questions that remain. Chapters left with no questions are dropped, and kept
 * chapters are copied with their question count reduced.
 */
package com.sytatra.tiku.logic;

import android.util.Log;

import com.edu.android.common.util.ArrayUtils;
import com.edu.android.common.util.CollectionUtils;
import com.sytatra.tiku.data.AnswerReport;
import com.sytatra.tiku.data.Chapter;
import com.sytatra.tiku.data.Exercise;
import com.sytatra.tiku.data.ExerciseReport;

import java.util.ArrayList;

public class WrongOnlyExerciseWrapper extends ExerciseWrapper {

    /**
     * Report whose userAnswers decide which questions count as wrong.
     */
    private ExerciseReport report;

    public WrongOnlyExerciseWrapper(final Exercise exercise, final ExerciseReport report) {
        super(exercise);

        this.report = report;
        Log.w("test_11", "---> wrongCount=" + report.wrongCount);
        Log.w("test_11", "---> exerciseId" + report.id + "userAnswers.leng"
                + (report.userAnswers == null ? 0 : report.userAnswers.length));
    }

    @Override
    protected boolean isQuestionValid(final int questionId, final int answerReportIndex) {

        boolean valid = false;
        AnswerReport  item = null;
        // With no answer reports, item stays null, so no question is valid and init produces empty
        // arrays.
        if (report.userAnswers != null && report.userAnswers.length > 0) {
            for(AnswerReport ar : report.userAnswers) {
                // Takes the first report for this question whose result is not 4; later reports
                // for the same question are ignored.
                if (ar.questionId == questionId && ar.result != 4) {
                    item = ar;
                    break;
                }
            }
            
        }
        // A question counts only if the base check passes, a report was found and that report is
        // not correct; a question with no such report is dropped.
        if (super.isQuestionValid(questionId, answerReportIndex) && item != null && !item.isCorrect()) {

            valid = true;
        }
         
        return valid;        
    }

    @Override
    public void init() {
        ArrayList<Integer> listQuestionIds = new ArrayList<Integer>();
        ArrayList<Integer> listIndexes = new ArrayList<Integer>();
        final ArrayList<Chapter> listChapters = new ArrayList<Chapter>();
        ArrayList<Boolean> listOptionals = new ArrayList<Boolean>();

        final int[] arrQuestionIds = exercise.getSheet().questionIds;

        int index = 0;

        // Start of the current chapter's slice of the sheet's question ids; chapters cover
        // consecutive slices in order.
        int currChapterMinQuesIndex = 0;
        for (Chapter chapter : exercise.getSheet().chapters) {

            int currChapterQuesCount = 0;
            // 当前章节的题目最大index，等于起始index+题目个数
            int currChapterMaxQuesIndex = currChapterMinQuesIndex + chapter.getQuestionCount();

            // Bounded by the array length too, so a chapter count larger than the ids left cannot
            // index past the end.
            for (int i = currChapterMinQuesIndex; i >= 0 && i < currChapterMaxQuesIndex && i < arrQuestionIds.length; i++) {

                int questionId = Integer.valueOf(arrQuestionIds[i]);
                if (isQuestionValid(questionId, i)) {
                    listQuestionIds.add(Integer.valueOf(questionId));
                    // Kept questions are renumbered 0, 1, 2 and so on across all chapters, not by
                    // their position in the sheet.
                    listIndexes.add(Integer.valueOf(index));
                    index++;

                    currChapterQuesCount++; // 增加当前章节的题目个数

                    // 当前题目是否属于选做题
                    boolean isCurrQuesOptional = false;
                    if (!ArrayUtils.isEmpty(chapter.optionals)) {
                        int[] arrChapterOptionals = chapter.optionals;
                        for (int j = 0; j < arrChapterOptionals.length; j++) {
                            // Optional positions are compared with i, the question's position in
                            // the whole sheet, not with its new index.
                            if (arrChapterOptionals[j] == i) {
                                isCurrQuesOptional = true;
                                break;
                            }
                        }
                    }
                    listOptionals.add(Boolean.valueOf(isCurrQuesOptional));
                }
            }

            // Example: chapters of 3 and 2 questions over ids [a, b, c, d, e] with only b wrong
            // give ids [b], indexes [0] and one chapter with count 1; the second chapter is
            // dropped.
            if (currChapterQuesCount > 0) {
                Chapter chapterAfter = new Chapter(chapter);
                chapterAfter.questionCount = currChapterQuesCount;
                listChapters.add(chapterAfter);
            }
            // Advances even when the chapter was dropped, so the next chapter's slice stays
            // aligned with the sheet.
            currChapterMinQuesIndex = currChapterMaxQuesIndex;
        }

        this.ids = CollectionUtils.toIntArray(listQuestionIds);
        this.indexes = CollectionUtils.toIntArray(listIndexes);
        this.optionals = CollectionUtils.toBooleanArray(listOptionals);
        this.chapters = listChapters.toArray(new Chapter[listChapters.size()]);
    }
}
