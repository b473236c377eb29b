/*
 * Sheet record implementing ISheet, with a type code taken from the constants (2 has no constant),
 * chapters and question ids. The interface methods read the fields directly.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;
import com.edu.android.common.data.ISheet;

public class Sheet extends BaseData implements ISheet {
  public static final int TEMPLATE_SHEET = 0;
  public static final int PAPER_SHEET = 1;
  public static final int KEYPOINT_SHEET = 3;
  public static final int ERROR_SHEET = 4;
  public static final int SPRINT_KEYPOINT_SHEET = 5;
  public static final int COLLECT_SHEET = 6;
  public static final int SECRET_PAPER_SHEET = 7;
  public static final int HOT_QUESTION_SHEET = 8;
  public static final int HIGH_FREQ_KEYPOINT_SHEET = 9;
  
  public int id;
  public int type;
  public String name;
  public int exerciseId;
  public Chapter[] chapters;
  public int questionCount;
  public int keypointId;
  public int[] questionIds;
  public int time;
  @Override
  public int getQuestionCount() {
    return questionCount;
  }
  /**
   * Indexes chapters with no checks, so chapters must be non-null and index must lie between 0 and
   * length minus 1.
   */
  @Override
  public Chapter getChapter(int index) {
    return this.chapters[index];
  }
  /**
   * Needs chapters to be non-null, since length is read directly.
   */
  @Override
  public int getChapterCount() {
    return this.chapters.length;
  }
}
