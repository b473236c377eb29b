/*
 * Plain data holder for one label: an id, a difficulty kept as a double and a paper count, read
 * and written only through getters and setters.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

public class LabelMeta extends BaseData {
  private int id;
  /**
   * Stored as a double, so fractional difficulty values are kept exactly as given.
   */
  private double difficulty;
  private int paperCount;

  public double getDifficulty() {
    return difficulty;
  }

  public int getId() {
    return id;
  }

  public int getPaperCount() {
    return paperCount;
  }

  public void setDifficulty(double difficulty) {
    this.difficulty = difficulty;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setPaperCount(int paperCount) {
    this.paperCount = paperCount;
  }
}
