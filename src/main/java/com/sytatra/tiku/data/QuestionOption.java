/*
 * Tree node of name and value strings, both empty by default, with children left null until set.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

import java.util.List;

public class QuestionOption extends BaseData {
	public String name = "";
	public String value = "";
	public List<QuestionOption> children;
}
