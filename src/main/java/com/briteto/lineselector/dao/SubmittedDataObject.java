/*
 * Holds the current question and answer ids plus a list of ResultQuestionsAnswars entries. All
 * three fields start null.
 */
package com.briteto.lineselector.dao;

import java.util.ArrayList;

public class SubmittedDataObject {
	
	/**
	 * Boxed Integer rather than int, so an unset id reads as null. Unboxing a null id into an int
	 * throws NullPointerException.
	 */
	private Integer CurrentQuestionId;
	private Integer CurrentAnswerId;
	
	private ArrayList<ResultQuestionsAnswars> QuestionsAnswers;

	public Integer getCurrentQuestionId() {
		return CurrentQuestionId;
	}

	public void setCurrentQuestionId(Integer currentQuestionId) {
		CurrentQuestionId = currentQuestionId;
	}

	public Integer getCurrentAnswerId() {
		return CurrentAnswerId;
	}

	public void setCurrentAnswerId(Integer currentAnswerId) {
		CurrentAnswerId = currentAnswerId;
	}

	public ArrayList<ResultQuestionsAnswars> getQuestionsAnswers() {
		return QuestionsAnswers;
	}

	public void setQuestionsAnswers(
			ArrayList<ResultQuestionsAnswars> questionsAnswers) {
		QuestionsAnswers = questionsAnswers;
	}

	
}
