package com.briteto.lineselector.dao;

import java.util.ArrayList;

/**
 * One answer of the line-selector server: the current question with its answers, the data to post
 * back, and the recommended products once the last question is answered.
 */
public class ServerResponse {

	private CurrentQuestionObject CurrentQuestion;
	private SubmittedDataObject SubmittedData;
	private ArrayList<Product> Results;

	public CurrentQuestionObject getCurrentQuestion() {
		return CurrentQuestion;
	}

	public SubmittedDataObject getSubmittedData() {
		return SubmittedData;
	}

	public ArrayList<Product> getResults() {
		return Results;
	}
}
