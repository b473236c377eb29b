/*
 * Exercise contract with integer status codes, a sheet, an updated-time setter and checks on
 * whether any or all questions are done.
 */
package com.edu.android.common.data;

import com.edu.android.common.dataSource.db.IdJson;

public interface IExercise extends IdJson {
	/**
	 * STATUS_NEW is -1, below the 1 to 4 range of the other codes, so it comes before them in any
	 * numeric comparison.
	 */
	public static final int STATUS_NEW = -1;
	public static final int STATUS_NOT_SUBMITTED = 1;
	public static final int STATUS_WONT = 2;
	public static final int STATUS_CANT = 3;
	public static final int STATUS_FINISH = 4;

	boolean isAnyQuestionDone();

	/**
	 * The question count comes from the caller rather than from the exercise itself.
	 */
	boolean isAllQuestionsDone(int questionCount);

	int getStatus();

	void setStatus(int status);

	ISheet getSheet();

	void setUpdatedTime(long updatedTime);

}
