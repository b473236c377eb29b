/*
 * Three integer user statistics, each zero until assigned.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

public class Stats extends BaseData {
  public int finishedQuestionsCount;	//已做题目数量
  public int doQuestionsDatesCount;		//做题天数
  public int predictedScore;			//预测成绩
}
