package com.briteto.lineselector.dao;

/**
 * A question or an answer: its id and its text.
 */
public class QuestionAnswar {

	private int id;
	private String content;

	public int getId() {
		return id;
	}

	public String getContent() {
		return content;
	}
}
