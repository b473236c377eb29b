/*
 * Holds four per-user counters for collections, errors, exercises and notes, with plain getters
 * and setters.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

public class ExerciseHistory extends BaseData {
	/**
	 * The counters are plain ints with no bounds, so they keep whatever values are set or parsed.
	 */
	private int collectCount;
	private int errorCount;
	private int exerciseCount;
	private int noteCount;

	public int getCollectCount() {
		return collectCount;
	}

	public int getErrorCount() {
		return errorCount;
	}

	public int getExerciseCount() {
		return exerciseCount;
	}

	public int getNoteCount() {
		return noteCount;
	}

	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}

	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}

	public void setExerciseCount(int exerciseCount) {
		this.exerciseCount = exerciseCount;
	}

	public void setNoteCount(int noteCount) {
		this.noteCount = noteCount;
	}

}
