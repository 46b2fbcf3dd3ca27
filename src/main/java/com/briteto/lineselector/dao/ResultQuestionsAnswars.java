package com.briteto.lineselector.dao;

/**
 * One answered question of the flow, as the server records it in QuestionsAnswers.
 */
public class ResultQuestionsAnswars {

	private int QuestionId;
	private int AnswerId;
	private String QuestionContent;
	private String AnswerContent;

	public int getQuestionId() {
		return QuestionId;
	}

	public int getAnswerId() {
		return AnswerId;
	}

	public String getQuestionContent() {
		return QuestionContent;
	}

	public String getAnswerContent() {
		return AnswerContent;
	}
}
