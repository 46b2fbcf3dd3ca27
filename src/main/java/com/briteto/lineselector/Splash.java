/*
 * Starts the app: it begins a crash-report session, sets up the splash view, configures the shared
 * image loader and starts location updates. After a fixed delay it shows the Get Started control,
 * but a back press before then sets a flag that stops the control from being shown.
 */
package com.briteto.lineselector;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.bugsense.trace.BugSenseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.briteto.lineselector.holders.SplashViewHolder;
import com.briteto.lineselector.utils.Constants;
import com.briteto.lineselector.utils.LocationUtils;

public class Splash extends Activity {
	
	/**
	 * Created with the activity's thread, so the delayed runnable runs on the UI thread and may
	 * touch views.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Set in onBackPressed and read by the delayed runnable.
	 */
	private boolean isBackPressed;
	private SplashViewHolder mViewHolder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Started before the layout is set, so failures while setting up the screen are reported
		// in this session.
		BugSenseHandler.initAndStartSession(Splash.this, "YOUR_BUGSENSE_API_KEY");
		setContentView(R.layout.activity_splash);
		mViewHolder = new SplashViewHolder(Splash.this, findViewById(R.id.splash_view_root));
		mViewHolder.initSplashView();
		// Configures the process-wide ImageLoader singleton with default settings.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(Splash.this));
		// Shows the Get Started control after SPLASH_INTERVAL (3000 ms), unless back has already
		// been pressed.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (!isBackPressed) {
					mViewHolder.setGetStartedVisbility(true);
				}
			}
		}, Constants.SPLASH_INTERVAL);
		// Uses the activity as the Context for the LocationUtils singleton.
		LocationUtils.getInstance(this).startLocationProvider();
	}

	@Override
	public void onBackPressed() {
		// Set before leaving, so if the delayed runnable still fires afterwards it does not show
		// the control.
		isBackPressed = true;
		super.onBackPressed();
	}
	
	

}
