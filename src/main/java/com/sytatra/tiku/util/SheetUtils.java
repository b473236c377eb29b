/*
 * Decides which sheet types show chapter info and finds the chapter holding a question by its
 * overall index.
 */
package com.sytatra.tiku.util;

import com.sytatra.tiku.data.Chapter;
import com.sytatra.tiku.data.Sheet;

public class SheetUtils {

    /**
     * 题型为 7、1、0 时显示章节信息。
     */
    public static boolean showChapterInfo(final int type) {
        return type == Sheet.SECRET_PAPER_SHEET ||
                type == Sheet.PAPER_SHEET ||
                type == Sheet.TEMPLATE_SHEET;
    }

    /**
     * 返回包含第 questionIndex 道题的章节下标，找不到时返回 0。
     */
    public static int getChapterIndex(final Chapter[] chapters, final int questionIndex) {
        // Chapters cover consecutive index ranges in order; e.g. counts 3, 5, 2 give ranges 0–2,
        // 3–7, 8–9, so index 4 yields 1. A negative or too-large index, or an empty array, falls
        // through to 0.
        int index = 0;
        int totalCount = 0;

        for (int i = 0; i < chapters.length; i++) {
            if (questionIndex >= totalCount && questionIndex < totalCount + chapters[i].getQuestionCount()) {
                index = i;
                break;
            }
            totalCount += chapters[i].getQuestionCount();
        }
        return index;
    }
}
