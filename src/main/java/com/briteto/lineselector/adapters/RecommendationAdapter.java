/*
 * Shows recommended products in a list, with one product per row on phones or two side by side on
 * tablets. The constructor inflates the row layout once to detect the layout variant: if it holds
 * a view with id right, products are dealt alternately into left and right lists and the row count
 * becomes the longer of the two. Each shown product gets its name, description, an image loaded
 * through the shared ImageLoader, and a favorite icon whose taps add or remove the product in the
 * local DBAdaptor store. On tablets, tapping either half opens RecommendationviewDetail with that
 * product.
 */
package com.briteto.lineselector.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.briteto.lineselector.R;
import com.briteto.lineselector.RecommendationviewDetail;
import com.briteto.lineselector.dao.Product;
import com.briteto.lineselector.holders.RecommendatioItemViewHolder;
import com.briteto.lineselector.utils.Constants;
import com.briteto.lineselector.utils.DBAdaptor;
import com.briteto.lineselector.utils.ImageDownloadListner;

import java.util.ArrayList;

public class RecommendationAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Product> mProducts;
	private LayoutInflater mLayoutInflater;
	/**
	 * True when the inflated row layout has a right-hand cell; it picks which getView path runs.
	 */
	private boolean isTablet;
	/**
	 * Number of rows: the product count on phones, the longer half-list on tablets.
	 */
	private int count;

	/**
	 * Tablet only: even indexes go left and odd indexes right, so row n shows products 2n and
	 * 2n+1.
	 */
	private ArrayList<Product> mLeftProducts;
	private ArrayList<Product> mRightProducts;

	/**
	 * One database helper per adapter, shared by every favorite listener it creates.
	 */
	private DBAdaptor dbAdaptor;

	public RecommendationAdapter(Context pContext, ArrayList<Product> pProducts) {
		mContext = pContext;
		mProducts = pProducts;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewForTesting = mLayoutInflater.inflate(R.layout.recommendation_element, null);
		// The test view is only inspected, never attached; whichever variant of
		// recommendation_element the resources supply decides the mode for the adapter's lifetime.
		this.isTablet = viewForTesting.findViewById(R.id.right) != null;
		count = mProducts.size();
		if (isTablet) {
			mLeftProducts = new ArrayList<Product>();
			mRightProducts = new ArrayList<Product>();
			splitProdListForTablets();
			// Five products give left indexes 0, 2, 4 and right 1, 3, so count is 3 and the third
			// row holds only a left product.
			count = mLeftProducts.size() > mRightProducts.size() ? mLeftProducts.size() : mRightProducts.size();
		}
		dbAdaptor = new DBAdaptor(pContext);
	}

	private void splitProdListForTablets() {
		for (int i = 0; i < mProducts.size(); i++) {
			if (i % 2 == 0) {
				mLeftProducts.add(mProducts.get(i));
			}
			else {
				mRightProducts.add(mProducts.get(i));
			}
		}
	}

	public int getCount() {
		return count;
	}

	public Object getItem(int position) {
		return mProducts.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return isTablet ? getTabletView(position, convertView) : getPhoneView(position, convertView);
	}

	private View getPhoneView(int position, View convertView) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.recommendation_element, null);
		}

		RecommendatioItemViewHolder holder = (RecommendatioItemViewHolder) convertView.getTag();

		if (holder == null) {
			holder = new RecommendatioItemViewHolder(mContext, convertView, false);
			convertView.setTag(holder);
		}

		// Captured as final so the favorite listener toggles this row's product; the listener is
		// reset on each bind because recycled rows change product.
		final Product mProduct = mProducts.get(position);
		holder.setTitleString(mProducts.get(position).getName());
		holder.setDescriptionString(mProducts.get(position).getDescription());

		// On phones the icon follows only the in-memory flag; the database is written on tap but
		// not read here.
		if (mProduct.isFavorite()) {
			holder.getFavoriteIcon().setImageResource(R.drawable.favorite_selected);
		}
		else {
			holder.getFavoriteIcon().setImageResource(R.drawable.favorite_unselected);
		}
		holder.getFavoriteIcon().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips the flag, swaps the icon on the tapped view and mirrors the
				// change in the database: delete by id when unfavoriting, insert the whole product
				// when favoriting.
				if (mProduct.isFavorite()) {
					mProduct.setFavorite(false);
					((ImageView) v).setImageResource(R.drawable.favorite_unselected);
					dbAdaptor.deleteProduct(mProduct.getId());
				}
				else {
					((ImageView) v).setImageResource(R.drawable.favorite_selected);
					mProduct.setFavorite(true);
					dbAdaptor.insertProduct(mProduct);
				}

			}
		});

		// The image URL comes from getList_image, and a fresh ImageDownloadListner is built around
		// this row's progress bar on every bind.
		ImageLoader.getInstance().displayImage(mProducts.get(position).getList_image(), holder.getRecommendationIcon(), new ImageDownloadListner(holder.getProgressBar()));

		return convertView;
	}

	private View getTabletView(int position, View convertView) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.recommendation_element, null);
		}

		RecommendatioItemViewHolder holder = (RecommendatioItemViewHolder) convertView.getTag();

		if (holder == null) {
			holder = new RecommendatioItemViewHolder(mContext, convertView, true);
			convertView.setTag(holder);
		}
		// Left always holds at least as many products as right, so every row below count has a
		// left product.
		if (position < mLeftProducts.size()) {
			final Product mProductLeft = mLeftProducts.get(position);
			holder.setTitleString(mProductLeft.getName());
			holder.setDescriptionString(mProductLeft.getDescription());

			if (mProductLeft.isFavorite()) {
				holder.getFavoriteIcon().setImageResource(R.drawable.favorite_selected);
			}
			else {
				holder.getFavoriteIcon().setImageResource(R.drawable.favorite_unselected);
			}
			// The stored favorite record overrides the flag checked just above: a hit marks the
			// product favorite and a miss clears it, so icon and flag match the database.
			Product mProduct = dbAdaptor.getFavoriteProduct(mProductLeft.getId());

			if (mProduct != null) {
				holder.getFavoriteIcon().setImageResource(R.drawable.favorite_selected);
				mProductLeft.setFavorite(true);
			}
			else {
				holder.getFavoriteIcon().setImageResource(R.drawable.favorite_unselected);
				mProductLeft.setFavorite(false);
			}
			holder.getFavoriteIcon().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mProductLeft.isFavorite()) {
						mProductLeft.setFavorite(false);
						((ImageView) v).setImageResource(R.drawable.favorite_unselected);
						dbAdaptor.deleteProduct(mProductLeft.getId());
					}
					else {
						((ImageView) v).setImageResource(R.drawable.favorite_selected);
						mProductLeft.setFavorite(true);
						dbAdaptor.insertProduct(mProductLeft);
					}

				}
			});
			ImageLoader.getInstance().displayImage(mProductLeft.getList_image(), holder.getRecommendationIcon(), new ImageDownloadListner(holder.getProgressBar()));

			// The whole left cell opens the detail screen; Product must be Parcelable or
			// Serializable for this putExtra overload.
			convertView.findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, RecommendationviewDetail.class);
					intent.putExtra(Constants.KEY_PRODUCT, mProductLeft);
					mContext.startActivity(intent);
				}
			});
		}
		// The right cell is shown only when an odd-indexed product exists for this row; otherwise
		// GONE hides it and frees its space, which also resets recycled rows that last showed two
		// products.
		if (position < mRightProducts.size()) {
			convertView.findViewById(R.id.right).setVisibility(View.VISIBLE);
			final Product mProductRight = mRightProducts.get(position);
			holder.getTitleRight().setText(mProductRight.getName());
			holder.getmDescriptionTextRight().setText(mProductRight.getDescription());

			if (mProductRight.isFavorite()) {
				holder.getFavoriteIconRight().setImageResource(R.drawable.favorite_selected);
			}
			else {
				holder.getFavoriteIconRight().setImageResource(R.drawable.favorite_unselected);
			}
			// Same database check as the left cell, applied to the right product and its icon.
			Product mProduct = dbAdaptor.getFavoriteProduct(mProductRight.getId());

			if (mProduct != null) {
				holder.getFavoriteIconRight().setImageResource(R.drawable.favorite_selected);
				mProductRight.setFavorite(true);
			}
			else {
				holder.getFavoriteIconRight().setImageResource(R.drawable.favorite_unselected);
				mProductRight.setFavorite(false);
			}
			// Same toggle as the left cell, writing through the right-hand icon.
			holder.getFavoriteIconRight().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mProductRight.isFavorite()) {
						mProductRight.setFavorite(false);
						((ImageView) v).setImageResource(R.drawable.favorite_unselected);
						dbAdaptor.deleteProduct(mProductRight.getId());
					}
					else {
						((ImageView) v).setImageResource(R.drawable.favorite_selected);
						mProductRight.setFavorite(true);
						dbAdaptor.insertProduct(mProductRight);
					}

				}
			});
			ImageLoader.getInstance().displayImage(mProductRight.getList_image(), holder.getRecommendationIconRight(), new ImageDownloadListner(holder.getProgressBarRight()));

			convertView.findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, RecommendationviewDetail.class);
					intent.putExtra(Constants.KEY_PRODUCT, mProductRight);
					mContext.startActivity(intent);
				}
			});
			
		}
		else {
			convertView.findViewById(R.id.right).setVisibility(View.GONE);
		}
		return convertView;
	}
}
