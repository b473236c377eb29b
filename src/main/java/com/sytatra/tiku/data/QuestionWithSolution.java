/*
 * Question extended with answer and solution data; isCorrect is true only when a user answer
 * exists and its result is 1.
 */
package com.sytatra.tiku.data;

public class QuestionWithSolution extends Question {
	public Answer answer;
	public AnswerReport userAnswer;
	public QuestionOption solution;
	public Media media;
	public KnowledgePoint[] knowledgePoints;
	public Note note;
	public int missScore;
	public int totalCount;
	public int answerCount;

	public boolean isCorrect() {
		return userAnswer != null && userAnswer.result == 1;
	}
}
