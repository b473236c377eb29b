/*
 * Question record that implements IQuestion by exposing its public id through getId. Type codes
 * are sparse (1 to 7, 11 to 14, 16, 50 and 61), so code that branches on type must compare against
 * these constants rather than assume a contiguous range.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;
import com.edu.android.common.data.IQuestion;

public class Question extends BaseData implements IQuestion {
	public final static int MULTI_CHOICE = 1; //多项选择
	public final static int SINGLE_CHOICE = 2; //单项选择
	public final static int UNCERTAIN_CHOICE = 3; //不定向选择
	public final static int CLOZE = 4; //完形填空
	public final static int READING_COMPREHENSION_5_IN_7 = 5; //阅读理解-七选五
	public final static int ANALYSIS = 6; //解析
	public final static int TRUE_OR_FALSE = 7; //判断正误
	public final static int PROOF = 11; //证明题
	public final static int ESSAY = 12; //问答题
	public final static int CALCULATION = 13; //计算题
	public final static int READING_COMPREHENSION = 14; //阅读理解
	public final static int CORRECTION = 16; //纠错改错
	public final static int BLANK_FILLING = 61;//填空题
	public final static int OTHER = 50; //其它题型

	public int id;
	public int year;
	public int type;
	public int subType;
	public float score;
	public String share;
	public String shortSource;
	public QuestionOption content;
	public QuestionOption parentMaterial;
	public Material questionOptionWithMaterial;
	/**
	 * A single accessory here, unlike the array held by Material.
	 */
	public Accessory accessories;
  public long updatedTime;
  public long createdTime;
	

  /**
   * Satisfies IQuestion by returning the public id field as it is.
   */
  @Override
  public int getId() {
    return id;
  }
}
