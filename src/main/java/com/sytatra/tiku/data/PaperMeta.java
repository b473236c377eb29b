/*
 * Plain bean of figures for a paper, keyed by id: an exercise count, an average score and a
 * difficulty, the last two kept as doubles. Setters store values unchecked, so any range rules
 * belong to the callers.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

public class PaperMeta extends BaseData {
  private int id;
  private int exerciseCount;
  private double averageScore;
  private double difficulty;

  public double getAverageScore() {
    return averageScore;
  }

  public double getDifficulty() {
    return difficulty;
  }

  public int getExerciseCount() {
    return exerciseCount;
  }

  public int getId() {
    return id;
  }

  public void setAverageScore(double averageScore) {
    this.averageScore = averageScore;
  }

  public void setDifficulty(double difficulty) {
    this.difficulty = difficulty;
  }

  public void setExerciseCount(int exerciseCount) {
    this.exerciseCount = exerciseCount;
  }

  public void setId(int id) {
    this.id = id;
  }
}
