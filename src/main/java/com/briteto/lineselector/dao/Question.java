/*
 * Builds dummy questions. setDumyData draws a new id from a static counter, and the label, answer
 * and answers getters all build their text from that id. The label and answer fields are prefixes;
 * the current id is appended each time they are read.
 */
package com.briteto.lineselector.dao;

import java.util.ArrayList;

public class Question {
	/**
	 * Shared by all instances, so the first setDumyData call gets id 1, the next gets 2, and so
	 * on.
	 */
	private static int COUNT = 1;
	private int question_id;
	private String label = "label_", answer = "answer_";
	private ArrayList<String> answers = new ArrayList<String>();

	public int getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(int question_id) {
		this.question_id = question_id;
	}

	/**
	 * With id 3 and the default prefix this returns "label_3". A prefix given to setLabel is
	 * likewise followed by the id.
	 */
	public String getLabel() {
		return label + question_id;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getAnswer() {
		return answer + question_id;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	/**
	 * Fills the five dummy answers only while the list is empty, so repeated calls add no copies.
	 */
	public ArrayList<String> getAnswers() {
		if (answers.isEmpty()) {
			answers.add("A1_" + question_id);
			answers.add("A2_" + question_id);
			answers.add("A3_" + question_id);
			answers.add("A4_" + question_id);
			answers.add("A5_" + question_id);
		}
		return answers;
	}

	public void setAnswers(ArrayList<String> answers) {
		this.answers = answers;
	}

	/**
	 * Of the getter calls after the id is assigned, only getAnswers has an effect, and only when
	 * the list is empty. A list already filled under an earlier id keeps its old entries.
	 */
	public void setDumyData() {
		question_id = COUNT++;
		getQuestion_id();
		getAnswer();
		getAnswers();
		getLabel();
	}
}
