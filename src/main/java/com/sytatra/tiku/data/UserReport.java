/*
 * User report built on BaseReport over UserKeypointReport nodes. It adds forecast scores, group
 * averages and two rankings, each kept as a percentage and as an index. The has methods decide
 * which values are usable: an index counts only when it is positive, and the score rank also needs
 * a forecast score to be present.
 */
package com.sytatra.tiku.data;

public class UserReport extends BaseReport<UserKeypointReport> {
  private double maxForecastScore;
  private double forecastScore;
  private String distId; // 人群, 平台,省市统一
  private double averageForecastScore;// 群体平均得分,平台,省市统一
  private int averageQuestionCount;// 群体平均做题数量,平台,省市统一
  private int totalUserCount;// 群体总人数,平台,省市统一

  private double countRank; // 做题数赢过的用户百分比
  private double scoreRank;// 成绩赢过的用户百分比
  private int scoreRankIndex;// 成绩排名
  private int countRankIndex;// 做题数排名

  public double getAverageForecastScore() {
    return averageForecastScore;
  }

  public int getAverageQuestionCount() {
    return averageQuestionCount;
  }

  public double getCountRank() {
    return countRank;
  }

  public int getCountRankIndex() {
    return countRankIndex;
  }

  public String getDistId() {
    return distId;
  }

  public double getForecastScore() {
    return forecastScore;
  }

  public double getMaxForecastScore() {
    return maxForecastScore;
  }

  public double getScoreRank() {
    return scoreRank;
  }

  public int getScoreRankIndex() {
    return scoreRankIndex;
  }

  public int getTotalUserCount() {
    return totalUserCount;
  }

  /**
   * An index of zero, the default, means there is no count rank.
   */
  public boolean hasCountRankIndex() {
    return countRankIndex > 0;
  }

  /**
   * Treats any non-negative score as present, so an unset field (0.0) passes and -1 fails.
   */
  public boolean hasForcastScore() {
    return forecastScore >= 0;
  }

  /**
   * For example, an index of 3 with a score of -1 gives false, and an index of 3 with a score of 0
   * gives true.
   */
  public boolean hasScoreRankIndex() {
    return scoreRankIndex > 0 && hasForcastScore();
  }

  public void setAverageForecastScore(double averageForecastScore) {
    this.averageForecastScore = averageForecastScore;
  }

  public void setAverageQuestionCount(int averageQuestionCount) {
    this.averageQuestionCount = averageQuestionCount;
  }

  public void setCountRank(double countRank) {
    this.countRank = countRank;
  }

  public void setCountRankIndex(int countRankIndex) {
    this.countRankIndex = countRankIndex;
  }

  public void setDistId(String distId) {
    this.distId = distId;
  }

  public void setForecastScore(double forecastScore) {
    this.forecastScore = forecastScore;
  }

  public void setMaxForecastScore(double maxForecastScore) {
    this.maxForecastScore = maxForecastScore;
  }

  public void setScoreRank(double scoreRank) {
    this.scoreRank = scoreRank;
  }

  public void setScoreRankIndex(int scoreRankIndex) {
    this.scoreRankIndex = scoreRankIndex;
  }

  public void setTotalUserCount(int totalUserCount) {
    this.totalUserCount = totalUserCount;
  }

}
