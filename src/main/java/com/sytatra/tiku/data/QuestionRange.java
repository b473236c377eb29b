/*
 * Named range that holds an id and an array of paper ids.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

public class QuestionRange extends BaseData {
  private int id;
  private String name;
  private int[] paperIds;
  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  /**
   * Returns the stored array itself, so changes the caller makes show through this object.
   */
  public int[] getPaperIds() {
    return paperIds;
  }
  public void setId(int id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPaperIds(int[] paperIds) {
    this.paperIds = paperIds;
  }
}
