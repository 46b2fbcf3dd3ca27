/*
 * Plain holder pairing one QuestionAnswar question with a list of QuestionAnswar answers. Both
 * fields stay null until their setters run.
 */
package com.briteto.lineselector.dao;

import java.util.ArrayList;

public class CurrentQuestionObject {
	
   private QuestionAnswar Question;
   
   private ArrayList<QuestionAnswar> Answer;

public QuestionAnswar getQuestion() {
	return Question;
}

public void setQuestion(QuestionAnswar question) {
	Question = question;
}

public ArrayList<QuestionAnswar> getAnswer() {
	return Answer;
}

public void setAnswer(ArrayList<QuestionAnswar> answer) {
	Answer = answer;
}
   
   
}
