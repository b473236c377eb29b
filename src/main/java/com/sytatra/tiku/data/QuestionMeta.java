/*
 * Per-question answer statistics keyed by question id, with counts, an integer correct ratio and a
 * mostWrongAnswer Answer.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

public class QuestionMeta extends BaseData{
	public int id;
	public int questionId;
	public int answerCount;
	public int correctRatio;
	public int wrongCount;
	public int totalCount;
	public Answer mostWrongAnswer;
}
