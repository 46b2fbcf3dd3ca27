/*
 * Wraps one answer row view. The constructor loads a bold font from assets, finds the answerText
 * view and applies the font. After that the text can be read or set.
 */
package com.briteto.lineselector.holders;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.briteto.lineselector.R;

public class AnswersViewHolder {
	
	private View mAnswerElement;
	private TextView mAnswerText;
	private Typeface typeFace;
	
	public AnswersViewHolder(Context pContext,View pAnswerElement) {
		mAnswerElement = pAnswerElement;
		typeFace = Typeface.createFromAsset(pContext.getAssets(),
				"fonts/ArvoBold.ttf");
		// Must run after typeFace is assigned, because initAnswerElement applies that font to the
		// text view.
		initAnswerElement();
	}
	
	public void initAnswerElement() {
		mAnswerText = (TextView) mAnswerElement.findViewById(R.id.answerText);
		mAnswerText.setTypeface(typeFace);
	}
	
	public String getAnswerText() {
		return mAnswerText.getText().toString();
	}
	
	public void setAnswerText(String answerText) {
		mAnswerText.setText(answerText);
	}
}
