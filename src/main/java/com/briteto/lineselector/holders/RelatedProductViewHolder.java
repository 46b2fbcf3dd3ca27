/*
 * Binds one related product to a row view. The constructor loads a condensed bold font, init finds
 * the image, name, detail and progress views and applies that font, and setProduct stores the
 * product and fills the row. init must run before setProduct, because the views it finds are used
 * there.
 */
package com.briteto.lineselector.holders;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.briteto.lineselector.R;
import com.briteto.lineselector.dao.Product;
import com.briteto.lineselector.utils.ImageDownloadListner;

/**
 * This class maintain all the user interface logic for Recommendation.
 * 
 */
public class RelatedProductViewHolder implements View.OnClickListener {

	private View relatedProductRoot;
	private ImageView productImage;
	private TextView txt_product_name, txt_product_detail;
	private Product mProduct;
	private Typeface typeFace;

	private ProgressBar progressBar;


	public RelatedProductViewHolder(final Context pContext, final View pRelatedProductRoot) {
		relatedProductRoot = pRelatedProductRoot;

		// used to set the font
		typeFace = Typeface.createFromAsset(pContext.getAssets(),
				"fonts/Trade_Gothic_Bold_Condensed_No_20.ttf");
		
	}

	/*
	 * initialize the UI elements to respected controllers
	 */
	public void init() {

		productImage = (ImageView) relatedProductRoot
				.findViewById(R.id.productImage);

		txt_product_name = (TextView) relatedProductRoot
				.findViewById(R.id.txt_product_name);
		txt_product_detail = (TextView) relatedProductRoot
				.findViewById(R.id.txt_product_detail);
		progressBar = (ProgressBar) relatedProductRoot
				.findViewById(R.id.progressBar);

		txt_product_name.setTypeface(typeFace);
		txt_product_detail.setTypeface(typeFace);

	}

	public void setProduct(final Product pProduct) {
		this.mProduct = pProduct;
		initValues();

	}

	private void initValues() {

		// The image loads asynchronously through ImageLoader, with the listener given the progress
		// bar. Only the name text is set; the detail view receives only the font.
		ImageLoader.getInstance().displayImage(mProduct.getPhone_image(),
				productImage, new ImageDownloadListner(progressBar));

		txt_product_name.setText(mProduct.getName());

	}

	@Override
	public void onClick(View view) {

	}

}
