/*
 * Shows one product on a detail screen by setting up a RecommendationDetailViewHolder and passing
 * it the Product that came in the starting intent.
 */
package com.briteto.lineselector;

import android.app.Activity;
import android.os.Bundle;

import com.briteto.lineselector.dao.Product;
import com.briteto.lineselector.holders.RecommendationDetailViewHolder;
import com.briteto.lineselector.utils.Constants;

public class RecommendationviewDetail extends Activity{
	
	RecommendationDetailViewHolder holder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommendationview_detail);
		holder  = new RecommendationDetailViewHolder(RecommendationviewDetail.this, findViewById(R.id.recommendationRoot));
		holder.init();
		// If the intent has no product extra this is null, and the holder receives null.
		Product p = (Product)getIntent().getSerializableExtra(Constants.KEY_PRODUCT);
		holder.setProduct(p);
	}

}
