/*
 * Manages the splash screen's get-started button. The constructor finds it, initSplashView
 * registers this object as its click listener, and setGetStartedVisbility fades it in. A tap opens
 * the question screen when a network is available; otherwise it shows an alert whose only button
 * dismisses it.
 */
package com.briteto.lineselector.holders;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.briteto.lineselector.Questionview;
import com.briteto.lineselector.R;
import com.briteto.lineselector.utils.Utility;

/**
 * This class maintain all the user interface logic.
 * 
 */
public class SplashViewHolder implements View.OnClickListener {

	private View mSplashView;
	private Context mContext;
	private ImageView mSplashViewGetStarted;

	public ImageView getSplashViewGetStarted() {
		return mSplashViewGetStarted;
	}

	public SplashViewHolder(final Context pContext, final View pSplashView) {
		mSplashView = pSplashView;
		mContext = pContext;
		mSplashViewGetStarted = (ImageView) mSplashView
				.findViewById(R.id.iv_splash_getstarted);

	}

	/*
	 * initialize the UI elements to respected controllers
	 */
	public void initSplashView() {
		mSplashViewGetStarted.setOnClickListener(this);
	}

	public void setGetStartedVisbility(boolean visible) {
		// Only true is acted on, fading the button from transparent to opaque over 1000 ms and
		// making it visible; false leaves the current visibility unchanged.
		if (visible) {
			AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration(1000);
			mSplashViewGetStarted.setAnimation(anim);
			mSplashViewGetStarted.setVisibility(View.VISIBLE);
		}
	}

	public void splashViewGetStartedButtonClicked() {
		// No flags are set, so a new question screen is stacked on top of the splash.
		mContext.startActivity(new Intent(mContext, Questionview.class));
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.iv_splash_getstarted:
			// Connectivity is checked on each tap, so the user can tap again after dismissing the
			// alert.
			if (Utility.getInstance().isNetworkAvaiable(mContext)) {
				splashViewGetStartedButtonClicked();
			} else {
				new AlertDialog.Builder(mContext)
						.setTitle("Network Error")
						.setMessage(
								"Internet connection is unavailable.")
						.setPositiveButton(android.R.string.yes,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int i) {
										dialog.dismiss();
									}
								}).setIcon(android.R.drawable.ic_dialog_alert)
						.show();
			}
			break;
		}
	}
}
