/*
 * Holds one progress menu row with a question text and an answer text. Both get the same font when
 * the holder is built and are then read or set through simple accessors.
 */
package com.briteto.lineselector.holders;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.briteto.lineselector.R;
import com.briteto.lineselector.utils.Utility;

public class ProgressMenuItemViewHolder {
	private View mProgressMenuItem;
	private TextView mQuestionText;
	private TextView mAnswerText;
	Typeface typeFace ;
	public ProgressMenuItemViewHolder(Context pContext,View pProgressMenuItem) {
		mProgressMenuItem = pProgressMenuItem;
		initProgressMenuItem(pContext);
	}
	
	public void initProgressMenuItem(Context pContext) {
		// The question text lives in the view with id totalRecomendatioText.
		mQuestionText = (TextView) mProgressMenuItem.findViewById(R.id.totalRecomendatioText);
		mAnswerText = (TextView) mProgressMenuItem.findViewById(R.id.answerText);
		 // The regular font is loaded first and replaced by the bold one on tablets. Tablets
		 // therefore create two Typeface objects and other devices one, and both text views always
		 // share the final choice.
		 typeFace = Typeface.createFromAsset(pContext.getAssets(),
				"fonts/ArvoRegular.ttf");
		if (Utility.getInstance().isTablet(pContext)) {
			typeFace = Typeface.createFromAsset(pContext.getAssets(),
					"fonts/ArvoBold.ttf");
		} 
		mQuestionText.setTypeface(typeFace);
		mAnswerText.setTypeface(typeFace);
	}
	
	public String getQuestionText() {
		return mQuestionText.getText().toString();
	}
	
	public void setQuestionText(String questionText) {
		mQuestionText.setText(questionText);
	}
	
	public String getAnswerText() {
		return mAnswerText.getText().toString();
	}
	
	public void setAnswerText(String answerText) {
		mAnswerText.setText(answerText);
	}
}
