/*
 * Drives a screen that lists products, either recommendations or the stored favourites, and sends
 * the screen's menu and footer buttons to other activities, web pages, a phone call or an email.
 * The caller must construct it, then call initRecomendationView to find the views and attach this
 * as click listener, then call setmRecommendadeProducts. That call builds the adapter, sets the
 * header count and records whether the list is favourites. refreshList, item clicks and the back
 * button all depend on that list and flag, and a private footer subclass toggles the menu panels
 * that hideMenu closes after each click.
 */
package com.briteto.lineselector.holders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briteto.lineselector.Questionview;
import com.briteto.lineselector.R;
import com.briteto.lineselector.Recommendationview;
import com.briteto.lineselector.RecommendationviewDetail;
import com.briteto.lineselector.StoreLocator;
import com.briteto.lineselector.adapters.RecommendationAdapter;
import com.briteto.lineselector.dao.Product;
import com.briteto.lineselector.utils.Constants;
import com.briteto.lineselector.utils.DBAdaptor;

import java.util.ArrayList;

/**
 * 
 * @ class RecommendatioViewHolder
 * 
 *       Recommendation view holder class
 * 
 */
public class RecommendatioViewHolder implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	/**
	 * Header view; setmRecommendadeProducts fills it with a label and the item count.
	 */
	private TextView mTotatlRecommendation;
	private TextView mRecommendationDetail;
	private ListView mRecommendationsList;

	private View mRecommendationView;

	/**
	 * Current list; setmRecommendadeProducts replaces the reference and refreshList updates its
	 * products in place.
	 */
	private ArrayList<Product> mRecommendadeProducts;
	private RecommendationAdapter mRecommendatioAdapter;
	private Context mContext;

	private View mMenuItemsRoot;
	private View mMenuItemContents;
	private View mMenuResetRoot;
	private RecommendationFooterHolder mFooterViewHolder;

	Typeface typeFace;
	Typeface typeFaceArvoBold;
	Typeface gothicTypeFace;
	/**
	 * True when the list shows favourites; set by setmRecommendadeProducts and read by refreshList
	 * and the footer back button.
	 */
	boolean isFavorite;

	public RecommendatioViewHolder(View pRecommendationView, Context pContext) {
		mRecommendationView = pRecommendationView;
		mContext = pContext;
		// Created here but wired to its views only when initRecomendationView calls
		// initFooterView.
		mFooterViewHolder = new RecommendationFooterHolder(mContext,
				mRecommendationView);
		typeFace = Typeface.createFromAsset(pContext.getAssets(),
				"fonts/ArvoRegular.ttf");

		typeFaceArvoBold = Typeface.createFromAsset(pContext.getAssets(),
				"fonts/ArvoBold.ttf");

		gothicTypeFace = Typeface.createFromAsset(pContext.getAssets(),
				"fonts/Trade_Gothic_Condensed_No_18.ttf");
	}

	/**
	 * Inits the view
	 */
	public void initRecomendationView() {
		mTotatlRecommendation = (TextView) mRecommendationView
				.findViewById(R.id.totalRecomendatioText);

		mRecommendationDetail = (TextView) mRecommendationView
				.findViewById(R.id.tv_recomendation_detail);

		mRecommendationsList = (ListView) mRecommendationView
				.findViewById(R.id.recommendationsList);
		mMenuItemContents = mRecommendationView
				.findViewById(R.id.menuItemsContent);
		mMenuItemsRoot = mRecommendationView.findViewById(R.id.menuMenuRoot);
		mMenuResetRoot = mRecommendationView.findViewById(R.id.menuResetRoot);

		mTotatlRecommendation.setTypeface(typeFace);
		mRecommendationDetail.setTypeface(typeFace);
		// Every menu entry shares this one listener; onClick tells them apart by view id.
		mRecommendationView.findViewById(R.id.lineSelector).setOnClickListener(
				this);
		mRecommendationView.findViewById(R.id.favorit).setOnClickListener(this);
		mRecommendationView.findViewById(R.id.storeLocator).setOnClickListener(
				this);
		mRecommendationView.findViewById(R.id.rioWebsite).setOnClickListener(
				this);
		mRecommendationView.findViewById(R.id.ll_videolearning)
				.setOnClickListener(this);
		mRecommendationView.findViewById(R.id.ll_appfeedback).setOnClickListener(this);
		mRecommendationView.findViewById(R.id.ll_customerfeedback)
				.setOnClickListener(this);
		mRecommendationView.findViewById(R.id.ll_question).setOnClickListener(
				this);
		mRecommendationView.findViewById(R.id.startOverButton)
				.setOnClickListener(this);
		mRecommendationView.findViewById(R.id.cancelbutton).setOnClickListener(
				this);

		mFooterViewHolder.initFooterView();
	}

	public ArrayList<Product> getmRecommendadeProducts() {
		return mRecommendadeProducts;
	}

	/**
	 * Refresh list for any favorite changes
	 */
	public void refreshList() {

		// A new DBAdaptor is made per refresh, so favourite state is always read from the database
		// rather than kept here.
		DBAdaptor dbAdaptor = new DBAdaptor(mContext);
		// The favourites screen lists what is stored now, so a favourite removed on another
		// screen is gone when this one comes back.
		if (isFavorite) {
			setmRecommendadeProducts(dbAdaptor.getFavoriteProducts(), true);
			return;
		}

		// Outside favourites mode the list must already have been set, since iterating a null list
		// throws; the local isFavorite shadows the field and leaves the mode unchanged.
		for (Product product : mRecommendadeProducts) {
			boolean isFavorite = dbAdaptor
					.isFavoriteProduct(product.getId());
			product.setFavorite(isFavorite);
		}
		// The adapter wraps the same list, so notifying it redraws the changed favourite marks
		// without building a new adapter.
		if (mRecommendatioAdapter != null) {
			mRecommendatioAdapter.notifyDataSetChanged();
		}

	}

	public void setmRecommendadeProducts(ArrayList<Product> mRecommendadeProducts, boolean isFavorite) {
		this.mRecommendadeProducts = mRecommendadeProducts;
		// A new adapter is built on every call and the item listener is attached again, so clicks
		// resolve against the adapter just set.
		mRecommendatioAdapter = new RecommendationAdapter(mContext,
				mRecommendadeProducts);
		mRecommendationsList.setAdapter(mRecommendatioAdapter);
		mRecommendationsList.setOnItemClickListener(this);
		this.isFavorite = isFavorite;
		// Only the count after the prefix is coloured white: for 3 recommendations the text is
		// RECOMMENDATIONS:  3 and the span runs from 18, the prefix length, to 19.
		SpannableString text;
		if (isFavorite) {
			text = new SpannableString("FAVORITES:  "
					+ mRecommendadeProducts.size());
			text.setSpan(new ForegroundColorSpan(Color.WHITE),
					"FAVORITES:  ".length(), text.length(), 0);
			// An empty list gets its own message in each mode, so the detail line never asks the
			// user to pick from nothing.
			if (mRecommendadeProducts.size() > 0) {
				mRecommendationDetail.setText("SELECT A LINE FAMILY BELOW TO SEE SPECIFIC PRODUCT INFORMATION.");
			} else  {
				mRecommendationDetail.setText("YOU HAVE NOT ADDED ANY FAVORITES.");
			}
		} else {
			text = new SpannableString("RECOMMENDATIONS:  "
					+ mRecommendadeProducts.size());
			text.setSpan(new ForegroundColorSpan(Color.WHITE),
					"RECOMMENDATIONS:  ".length(), text.length(), 0);
			if (mRecommendadeProducts.size() > 0) {
				mRecommendationDetail.setText("SELECT A LINE FAMILY BELOW TO SEE SPECIFIC PRODUCT INFORMATION.");
			} else  {
				mRecommendationDetail.setText("THERE ARE NO LINES LISTED THE MATCH YOUR SELECTIONS. PLEASE REFINE YOUR SEARCH.");
			}
		}
		getTotalRecomendationText().setText(text);
	}

	public TextView getTotalRecomendationText() {
		return mTotatlRecommendation;
	}

	public void setTitle(TextView mTitle) {
		this.mTotatlRecommendation = mTitle;
	}

	public void setTitleString(String mTitle) {
		this.mTotatlRecommendation.setText(mTitle);
	}

	public String getTitleString() {
		return mTotatlRecommendation.getText().toString();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The product is taken from the adapter, so it matches the row the adapter drew at that
		// position.
		Product curProduct = (Product) mRecommendatioAdapter.getItem(position);

		Intent i = new Intent(mContext, RecommendationviewDetail.class);
		i.putExtra(Constants.KEY_PRODUCT, curProduct);
		mContext.startActivity(i);
	}

	/** open questions screen */
	public void lineSelectorClicked() {
		Intent intent = new Intent(mContext, Questionview.class);
		// With CLEAR_TOP, if a question screen is already in the task, the activities above it are
		// closed rather than a new one piling on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}

	/** opens favorite products */
	public void favoriteClicked() {
		DBAdaptor dbAdaptor = new DBAdaptor(mContext);
		// Favourites are read from the database at click time and sent with KEY_FAVORITE set to
		// true.
		ArrayList<Product> array = dbAdaptor.getFavoriteProducts();
		Intent intent = new Intent(mContext, Recommendationview.class);
		intent.putExtra(Constants.KEY_RECOMMENDATIONS, array);
		intent.putExtra(Constants.KEY_FAVORITE, true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}

	/** open store locator */
	public void storeLocatorClicked() {
		Intent intent = new Intent(mContext, StoreLocator.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}

	public void websiteClicked(String pURL) {
		Intent rioWebIntent = new Intent();
		rioWebIntent.setAction(Intent.ACTION_VIEW);
		// Any app that handles the URL may open it; if none does, startActivity throws
		// ActivityNotFoundException.
		rioWebIntent.setData(Uri.parse(pURL));
		mContext.startActivity(rioWebIntent);
	}

	public void customerService() {
		// ACTION_CALL dials at once instead of showing the dialer and needs the CALL_PHONE
		// permission; the number gets a leading plus sign.
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:+" + Constants.CUSTOMER_SERVICE));
		mContext.startActivity(callIntent);

	}

	public void sendEmail(String pTo, String pSubject) {
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { pTo });
		email.putExtra(Intent.EXTRA_SUBJECT, pSubject);
		// The message/rfc822 type limits the choices to apps that handle email, and the chooser is
		// shown on every send.
		email.setType("message/rfc822");
		mContext.startActivity(Intent.createChooser(email,
				"Choose an Email client :"));
	}

	@Override
	public void onClick(View v) {
		// Ids not listed here skip straight to the shared cleanup after the switch.
		switch (v.getId()) {
		case R.id.startOverButton: {
			startOverClicked();
			break;
		}
		case R.id.cancelbutton:
			// Cancel reuses the click handling already attached to resetButton instead of
			// repeating it.
			mRecommendationView.findViewById(R.id.resetButton).performClick();

			break;

		case R.id.lineSelector:
			lineSelectorClicked();
			break;

		case R.id.favorit:
			favoriteClicked();
			break;
		case R.id.storeLocator:
			storeLocatorClicked();
			break;

		case R.id.rioWebsite:
			websiteClicked(Constants.URL_RIO);
			break;

		case R.id.ll_videolearning:
			websiteClicked(Constants.URL_VIDEO_LEARNING);
			break;

		case R.id.ll_appfeedback:
			sendEmail(Constants.APP_FEEDBACK_TO, "Feedback: Flyline Line Selector");
			break;

		case R.id.ll_customerfeedback:
			customerService();
			break;

		case R.id.ll_question:
			sendEmail("info@flyline.example", "Question: Flyline Line Selector");
			break;
		}

		// Runs after every click, matched or not, so the menu closes and the footer drops its
		// pressed state after any action.
		hideMenu();
		mFooterViewHolder.neutralizeState();

	}

	public void startOverClicked() {
		hideMenu();
		Intent intent = new Intent(mContext, Questionview.class);
		// NO_HISTORY keeps the new question screen off the back stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		mContext.startActivity(intent);
	}

	public void hideMenu() {
		mMenuItemContents.setVisibility(View.GONE);
		mMenuItemsRoot.setVisibility(View.GONE);
		mMenuResetRoot.setVisibility(View.GONE);
		mFooterViewHolder.resetFooterBgs();
	}

	/**
	 * Adds this screen's panel switching to the shared footer, reaching the outer holder's views
	 * and flag directly.
	 */
	private class RecommendationFooterHolder extends FooterViewHolder {

		public RecommendationFooterHolder(Context pContext, View pFooterView) {
			super(pContext, pFooterView);

		}

		@Override
		public void menueButtonClicked(View v, boolean pressed) {
			super.menueButtonClicked(v, pressed);
			// A pressed button closes the whole menu; otherwise the item panel and shared content
			// show while the reset panel is hidden.
			if (pressed) {

				RecommendatioViewHolder.this.hideMenu();
			} else {
				mMenuItemContents.setVisibility(View.VISIBLE);
				mMenuItemsRoot.setVisibility(View.VISIBLE);
				mMenuResetRoot.setVisibility(View.GONE);
			}

		}

		@Override
		public void resetButtonClicked(View v, boolean pressed) {
			super.resetButtonClicked(v, pressed);
			// Mirrors the menu button: when not pressed, the reset panel and shared content show
			// while the item panel is hidden.
			if (pressed) {
				RecommendatioViewHolder.this.hideMenu();
			} else {
				mMenuItemsRoot.setVisibility(View.GONE);
				mMenuItemContents.setVisibility(View.VISIBLE);
				mMenuResetRoot.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void backButtonClicked(View v, boolean pressed) {
			// Outside favourites the caller gets RESULT_OK with KEY_RECOMMENDATIONS set; in
			// favourites it finishes without setting a result. The cast requires the holder's
			// context to be an Activity.
			if (!RecommendatioViewHolder.this.isFavorite) {
				Intent intent = new Intent();
				intent.putExtra(Constants.KEY_RECOMMENDATIONS, true);
				((Activity) RecommendatioViewHolder.this.mContext).setResult(Activity.RESULT_OK, intent);
			}
			((Activity) RecommendatioViewHolder.this.mContext).finish();
		}

	}
}
