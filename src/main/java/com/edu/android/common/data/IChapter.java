/*
 * Chapter contract exposing a name and its question count.
 */
package com.edu.android.common.data;

public interface IChapter {
	String getName();

	int getQuestionCount();

}
