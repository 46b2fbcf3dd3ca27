/*
 * Hosts the refine-search screen through a RefineSearchViewHolder and handles back navigation
 * around the holder's menu.
 */
package com.briteto.lineselector;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.briteto.lineselector.holders.RefineSearchViewHolder;

public class RefineSearch extends Activity {
	
	RefineSearchViewHolder holder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refine_search);
		holder  = new RefineSearchViewHolder(RefineSearch.this, findViewById(R.id.rl_searchroot));
		holder.initRefineSearchViewHolder();
		// The on-screen back control finishes directly, even while the menu is open.
		findViewById(R.id.menuBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		    // The hardware back key closes an open menu first and only leaves the screen when no
		    // menu is showing.
		    if (holder.isMenuVisible()) {
		        holder.hideMenu();
		    } else {
		        super.onBackPressed();
		    }
	}


}
