/*
 * Shows the intro screen by inflating its layout and handing the root view to an IntroViewHolder,
 * whose init method then sets up the screen.
 */
package com.briteto.lineselector;

import android.app.Activity;
import android.os.Bundle;

import com.briteto.lineselector.holders.IntroViewHolder;

public class Introview extends Activity {
	
	private IntroViewHolder mViewHolder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introview);
		// findViewById only finds the root after setContentView has inflated the intro layout.
		mViewHolder = new IntroViewHolder(Introview.this, findViewById(R.id.introViewRoot));
		mViewHolder.initIntorView();
	}

}
