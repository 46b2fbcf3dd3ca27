/*
 * Holder for the intro screen. The constructor finds the get-started image and initIntorView
 * registers this holder as its listener. A click then starts Questionview with an explicit Intent
 * built from the stored context.
 */
package com.briteto.lineselector.holders;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.briteto.lineselector.Questionview;
import com.briteto.lineselector.R;

public class IntroViewHolder implements View.OnClickListener{
	private Context mContext;
	private View mIntroView;
	private ImageView mIntroViewGetStarted;
	public ImageView getIntroViewGetStarted() {
		return mIntroViewGetStarted;
	}

	public IntroViewHolder(Context pContext,View pIntroView) {
		mIntroView = pIntroView;
		mContext = pContext;
		mIntroViewGetStarted = (ImageView) mIntroView.findViewById(R.id.iv_introview_getstarted);
	}
	
	
	public void initIntorView(){
		mIntroViewGetStarted.setOnClickListener(this);
	}
	
	public void introViewGetStartedButtonClicked(){
		// The Intent carries no extras, so Questionview starts without any data from this screen.
		mContext.startActivity(new Intent(mContext,Questionview.class));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_introview_getstarted:
			introViewGetStartedButtonClicked();
			break;
		default:
			break;
		}
	}
}
