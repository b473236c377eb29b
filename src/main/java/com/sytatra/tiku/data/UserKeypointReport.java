/*
 * Keypoint report tree node with question and answer counts and a giant-only flag. Its children
 * are the keypoints array, so getChildren and getKeypoints return the same array, and setKeypoints
 * replaces what getChildren returns.
 */
package com.sytatra.tiku.data;

public class UserKeypointReport extends BaseKeypointReport<UserKeypointReport> {
  private int questionCount;
  protected int answerCount;
  private boolean giantOnly;
  protected UserKeypointReport[] keypoints;
  
  public UserKeypointReport[] getKeypoints() {
    return this.keypoints;
}

  public void setKeypoints(UserKeypointReport[] keypoints) {
    this.keypoints = keypoints;
}

  public int getAnswerCount() {
    return answerCount;
  }

  /**
   * Overrides the base hook to expose keypoints as the children; the result may be null.
   */
  @Override
  public UserKeypointReport[] getChildren() {
    return keypoints;
  }

  public int getQuestionCount() {
    return questionCount;
  }

  public boolean isGiantOnly() {
    return giantOnly;
  }

  public void setAnswerCount(int answerCount) {
    this.answerCount = answerCount;
  }

  public void setGiantOnly(boolean giantOnly) {
    this.giantOnly = giantOnly;
  }

  public void setQuestionCount(int questionCount) {
    this.questionCount = questionCount;
  }
}
