/*
 * Caches the child views of one recommendation list row so an adapter can fill them without
 * repeated lookups. The constructor loads two typefaces from assets and then calls
 * initRecomendationView. That method finds the left-hand views and, when the tablet flag is set, a
 * second right-hand set in the same row, and gives each title and description gothicTypeFace. The
 * getters, setters and string helpers then read or write those cached views, which the constructor
 * has already found.
 */
package com.briteto.lineselector.holders;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briteto.lineselector.R;

/**
 * @class RecommendatioItemViewHolder
 * 
 *        Holder class for listView items in Recommendation screen.
 * 
 */
public class RecommendatioItemViewHolder implements AdapterView.OnItemClickListener {
	/**
	 * Left-hand (or only) item of the row; initRecomendationView always looks these up, so they
	 * are set once construction finishes.
	 */
	private TextView mTitle;
	private TextView mDescriptionText;
	private ImageView mRecommendationIcon;
	private ImageView mFavoriteIcon;

	/**
	 * Right-hand item of a tablet row; these stay null unless initRecomendationView ran with
	 * isTablet true, so callers must know the row's mode before using them.
	 */
	private TextView mTitleRight;
	private TextView mDescriptionTextRight;
	private ImageView mRecommendationIconRight;
	private ImageView mFavoriteIconRight;
	private ProgressBar mprogressBarRight;

	private ProgressBar mprogressBar;

	private View mRecommendationView;

	private Context mContext;

	Typeface typeFace;
	Typeface gothicTypeFace;

	public TextView getTitleRight() {
		return mTitleRight;
	}

	public void setTitleRight(TextView mTitleRight) {
		this.mTitleRight = mTitleRight;
	}

	public TextView getmDescriptionTextRight() {
		return mDescriptionTextRight;
	}

	public void setmDescriptionTextRight(TextView mDescriptionTextRight) {
		this.mDescriptionTextRight = mDescriptionTextRight;
	}

	public ImageView getRecommendationIconRight() {
		return mRecommendationIconRight;
	}

	public void setRecommendationIconRight(ImageView mRecommendationIconRight) {
		this.mRecommendationIconRight = mRecommendationIconRight;
	}

	public ImageView getFavoriteIconRight() {
		return mFavoriteIconRight;
	}

	public void setFavoriteIconRight(ImageView mFavoriteIconRight) {
		this.mFavoriteIconRight = mFavoriteIconRight;
	}

	public TextView getDescriptionTextRight() {
		return mDescriptionTextRight;
	}

	public void setDescriptionTextRight(TextView mDescriptionTextRight) {
		this.mDescriptionTextRight = mDescriptionTextRight;
	}

	public ProgressBar getProgressBarRight() {
		return mprogressBarRight;
	}

	public void setMprogressBarRight(ProgressBar mprogressBarRight) {
		this.mprogressBarRight = mprogressBarRight;
	}

	public ProgressBar getProgressBar() {
		return mprogressBar;
	}

	public RecommendatioItemViewHolder(Context pContext,
			View pRecommendationView, boolean isTabet) {
		mRecommendationView = pRecommendationView;

		// The typefaces are loaded before initRecomendationView is called because that method
		// applies gothicTypeFace; calling it first would hand the views a null typeface.
		typeFace = Typeface.createFromAsset(pContext.getAssets(),
				"fonts/ArvoRegular.ttf");

		gothicTypeFace = Typeface.createFromAsset(pContext.getAssets(),
				"fonts/Trade_Gothic_Condensed_No_18.ttf");

		initRecomendationView(isTabet);
	}

	/**
	 * Initializes the views
	 */
	public void initRecomendationView(boolean isTablet) {
		// Looks the views up again on each call, so calling it a second time re-finds the same
		// views and re-applies the font.
		mRecommendationIcon = (ImageView) mRecommendationView
				.findViewById(R.id.recommendationIcon);
		mFavoriteIcon = (ImageView) mRecommendationView
				.findViewById(R.id.favoriteIcon);
		mTitle = (TextView) mRecommendationView
				.findViewById(R.id.recommendationTitle);
		mDescriptionText = (TextView) mRecommendationView
				.findViewById(R.id.descriptionText);
		mprogressBar = (ProgressBar) mRecommendationView
				.findViewById(R.id.progress);

		mTitle.setTypeface(gothicTypeFace);
		mDescriptionText.setTypeface(gothicTypeFace);

		// The flag must match the inflated layout: findViewById returns null for an id the row
		// lacks, so a true flag on a one-column row makes the setTypeface calls below throw.
		if (isTablet) {
			mRecommendationIconRight = (ImageView) mRecommendationView
					.findViewById(R.id.recommendationIcon_right);
			mFavoriteIconRight = (ImageView) mRecommendationView
					.findViewById(R.id.favoriteIcon_right);
			mTitleRight = (TextView) mRecommendationView
					.findViewById(R.id.recommendationTitle_right);
			mDescriptionTextRight = (TextView) mRecommendationView
					.findViewById(R.id.descriptionText_right);
			mprogressBarRight = (ProgressBar) mRecommendationView
					.findViewById(R.id.progress_right);

			mTitleRight.setTypeface(gothicTypeFace);
			mDescriptionTextRight.setTypeface(gothicTypeFace);
		}
	}

	public ImageView getRecommendationIcon() {
		return mRecommendationIcon;
	}

	public void setRecommendationIcon(ImageView mRecommendationIcon) {
		this.mRecommendationIcon = mRecommendationIcon;
	}

	public ImageView getFavoriteIcon() {
		return mFavoriteIcon;
	}

	public void setFavoriteIcon(ImageView mFavoriteIcon) {
		this.mFavoriteIcon = mFavoriteIcon;
	}

	public TextView getTitle() {
		return mTitle;
	}

	public void setTitle(TextView mTitle) {
		this.mTitle = mTitle;
	}

	public TextView getDescriptionText() {
		return mDescriptionText;
	}

	public void setDescriptionText(TextView mDescriptionText) {
		this.mDescriptionText = mDescriptionText;
	}

	/**
	 * Writes straight into the cached TextView, so it changes what is on screen, not any stored
	 * model value.
	 */
	public void setTitleString(String mTitle) {
		this.mTitle.setText(mTitle);
	}

	/**
	 * Reads back whatever the view currently shows, converting its CharSequence to a String.
	 */
	public String getTitleString() {
		return mTitle.getText().toString();
	}

	public String getDescriptionString() {
		return mDescriptionText.getText().toString();
	}

	public void setDescriptionString(String mDescriptionText) {
		this.mDescriptionText.setText(mDescriptionText);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
