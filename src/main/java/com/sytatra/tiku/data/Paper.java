/*
 * Data holder for one paper: id, name, a date string, a creation time, its chapters, an optional
 * exercise and meta, and a new-paper flag. The constants classify paper kinds, with 255 set apart
 * for app-defined question sets, outside the 1 to 4 range. hasNotSubmitedExercise is the only
 * logic here, and it reads the attached exercise.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

public class Paper extends BaseData {

  public final static int QUESTION_SET = 255; // 题目集, app端自定义
  public final static int REAL_PAPER = 1; // 真题
  public final static int MODEL_PAPER = 2; // 模拟卷
  public final static int SECRET_PAPER = 3; // 密卷
  public final static int COMMON_QUESTION_PAPER = 4; // 普通题目卷
  
  private int id;
  private String name;
  private String date;
  private long createdTime;
  private Exercise exercise;
  private PaperMeta paperMeta;
  /**
   * False by default until setNewPaper is called.
   */
  private boolean newPaper;
  private Chapter[] chapters;

  public Chapter[] getChapters() {
    return chapters;
  }

  public long getCreatedTime() {
    return createdTime;
  }

  public String getDate() {
    return date;
  }

  public Exercise getExercise() {
    return exercise;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public PaperMeta getPaperMeta() {
    return paperMeta;
  }

  /**
   * True only when an exercise is attached and it reports not submitted; a paper with a null
   * exercise yields false.
   */
  public boolean hasNotSubmitedExercise() {
    return exercise != null && !exercise.isSubmitted();
  }

  public boolean isNewPaper() {
    return newPaper;
  }

  public void setChapters(Chapter[] chapters) {
    this.chapters = chapters;
  }

  public void setCreatedTime(long createdTime) {
    this.createdTime = createdTime;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public void setExercise(Exercise exercise) {
    this.exercise = exercise;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNewPaper(boolean bNewPaper) {
    this.newPaper = bNewPaper;
  }

  public void setPaperMeta(PaperMeta paperMeta) {
    this.paperMeta = paperMeta;
  }
}
