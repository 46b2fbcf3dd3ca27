/*
 * Shows the question screen by inflating the question layout, wrapping its root view in a
 * QuestionViewHolder and calling that holder's init method.
 */
package com.briteto.lineselector;

import android.app.Activity;
import android.os.Bundle;

import com.briteto.lineselector.holders.QuestionViewHolder;

public class FavoritView extends Activity {
	
	QuestionViewHolder holder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questionview);
		// The holder gets both this activity and the root view found by id, so the layout must be
		// set first.
		holder  = new QuestionViewHolder(FavoritView.this, findViewById(R.id.questionsViewRoot));
		holder.initQuestionViewHolder();
	}
	
	 
	
}
