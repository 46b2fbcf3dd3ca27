/*
 * Shows a list of recommended products passed in the starting intent, using a
 * RecommendatioViewHolder to show and refresh them. The favorite flag from the intent decides
 * whether leaving the screen reports a result back to the screen that started it.
 */
package com.briteto.lineselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.briteto.lineselector.dao.Product;
import com.briteto.lineselector.holders.RecommendatioViewHolder;
import com.briteto.lineselector.utils.Constants;

import java.util.ArrayList;

public class Recommendationview extends Activity {

	private RecommendatioViewHolder holder;
	private ArrayList<Product> recommendations;
	boolean isFavorite = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommeddationview);
		holder = new RecommendatioViewHolder(findViewById(R.id.recomendatioRoot),
				this);
		holder.initRecomendationView();
		// getExtras returns null when the intent has no extras, which would throw here; the list
		// cast is unchecked.
		recommendations = (ArrayList<Product>) getIntent().getExtras().get(
				Constants.KEY_RECOMMENDATIONS);
		// Defaults to false, so a missing flag is treated as a non-favorite list.
		isFavorite = getIntent().getExtras().getBoolean(Constants.KEY_FAVORITE,false);
		holder.setmRecommendadeProducts(recommendations,isFavorite);
	}

	@Override
	protected void onResume() {
		// Refreshes the list each time the screen comes back, such as on return from the detail
		// screen.
		holder.refreshList();
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		// For a non-favorite list the result is RESULT_OK with an intent, which Questionview
		// answers by loading the previous question; finish is followed by the normal back
		// handling.
		if (isFavorite ==false) {
			Intent intent = new Intent();
			intent.putExtra(Constants.KEY_RECOMMENDATIONS, true);
			setResult(RESULT_OK, intent);
			finish();
		}
		super.onBackPressed();
	}
	
	
}
