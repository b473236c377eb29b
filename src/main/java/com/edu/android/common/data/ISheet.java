/*
 * Sheet contract giving total question count, chapter count and chapters by position.
 */
package com.edu.android.common.data;

public interface ISheet {
	int getQuestionCount();

	int getChapterCount();

	IChapter getChapter(int position);

}
