/*
 * Hosts the question screen through a QuestionViewHolder and decides what back presses and
 * returning screens do to it.
 */
package com.briteto.lineselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.briteto.lineselector.holders.QuestionViewHolder;

public class Questionview extends Activity {

	QuestionViewHolder holder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questionview);
		holder  = new QuestionViewHolder(Questionview.this, findViewById(R.id.questionsViewRoot));
		holder.initQuestionViewHolder();
	}
	
	
	
	@Override
	public void onBackPressed() {
		
		// Back first closes an open menu, then the my-rods panel after restoring the held server
		// response, and only leaves the screen when neither is showing.
		if (holder.isMenuVisible()) {
			holder.hideMenu();
		} else if (holder.isMyRodsContainerVisible()){
			holder.restoreServerResponseTemp();
			holder.hideMyRodsContainer();
		}else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any returned intent reloads the previous question, whatever the request or result code;
		// the recommendations screen returns such an intent when it is not showing favorites.
		if (data!=null) {
			holder.getPreviousQuestion();
		}
	}

}
