/*
 * Holds a chapter's result summary as private fields with plain getters and setters. None of the
 * setters validate or derive anything, so the values stay exactly as they were set or parsed.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

public class ChapterReport extends BaseData {
	private String desc;
	private String name;
	private int questionCount;
	/**
	 * Nothing ties correctCount to questionCount; a caller that computes a ratio must handle a
	 * questionCount of 0 itself.
	 */
	private int correctCount;
	private int presetTime;
	/**
	 * elapsedTime and presetTime are stored separately, and nothing here compares them.
	 */
	private int elapsedTime;
	private int score;

	public int getCorrectCount() {
		return correctCount;
	}

	public String getDesc() {
		return desc;
	}

	public int getElapsedTime() {
		return elapsedTime;
	}

	public String getName() {
		return name;
	}

	public int getPresetTime() {
		return presetTime;
	}

	public int getQuestionCount() {
		return questionCount;
	}

	public int getScore() {
		return score;
	}

	public void setCorrectCount(int correctCount) {
		this.correctCount = correctCount;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setElapsedTime(int elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPresetTime(int presetTime) {
		this.presetTime = presetTime;
	}

	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}

	public void setScore(int score) {
		this.score = score;
	}

}
