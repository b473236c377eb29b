package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;
import com.edu.android.common.data.IExercise;

public abstract class BaseExercise extends BaseData implements IExercise {
	public int id;
	public int userId;
	public int status;
    public long createdTime;
    public long updatedTime;

	/**
	 * STATUS_NEW or STATUS_NOT_SUBMITTED means not submitted. Any other value, including 0, counts
	 * as submitted.
	 */
	public boolean isSubmitted() {
		return !(getStatus() == STATUS_NEW ||
                 getStatus() == STATUS_NOT_SUBMITTED);
	}
}
