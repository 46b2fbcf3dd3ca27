/*
 * Drives the search header and its drop-down menu. The constructor loads fonts, and
 * initRefineSearchViewHolder looks up the views and registers this object as their click listener.
 * onClick then routes each tap by view id to one of these actions: launching an activity, opening
 * a URL, placing a call, opening a mail chooser or running a store lookup. The menu icon toggles
 * the menu through isPressed, and each routed tap ends in hideMenu except the empty zip-code case.
 * Both store lookups run a NetworkThread GET whose listener shows the shared progress dialog
 * before the request and dismisses it after. On a non-null array, the listener hands the radius
 * and stores back to the calling activity through setResult and finishes it.
 */
package com.briteto.lineselector.holders;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briteto.lineselector.Questionview;
import com.briteto.lineselector.R;
import com.briteto.lineselector.Recommendationview;
import com.briteto.lineselector.RefineSearch;
import com.briteto.lineselector.StoreLocator;
import com.briteto.lineselector.dao.INetworkListner;
import com.briteto.lineselector.dao.Product;
import com.briteto.lineselector.dao.ServerResponse;
import com.briteto.lineselector.dao.Store;
import com.briteto.lineselector.dialog.NumberPickerDialog;
import com.briteto.lineselector.network.GetRequest;
import com.briteto.lineselector.network.NetworkThread;
import com.briteto.lineselector.utils.Constants;
import com.briteto.lineselector.utils.DBAdaptor;
import com.briteto.lineselector.utils.LocationUtils;
import com.briteto.lineselector.utils.Utility;

import java.util.ArrayList;

/**
 * This class maintain all the user interface logic.
 * 
 */
public class RefineSearchViewHolder implements View.OnClickListener, INetworkListner<ServerResponse> {

	private final String TAG = getClass().getSimpleName();

	private Context mContext;

	private TextView mSearchTitle;

	private ImageView menuBtn;

	private View mMenuItemContents, mMenuItemLineSelector, mMenuItemFavorite,
			mMenuItemStoreLocator, mMenuItemRioWebsite, mMenuItemVideoLearning, mMenuItemAppFeedback,
			mMenuItemCustFeedback, mMenuItemQuestion, mSearchView;

	/**
	 * Shared by this object's own network callbacks and both anonymous store listeners; each
	 * onPreExecute replaces it and each onPostExecute dismisses whatever it holds at that moment.
	 */
	private ProgressDialog dialog;

	/**
	 * The regular face is used on phones and for the search title; the bold face is used only for
	 * the tablet menu labels.
	 */
	private Typeface typeFace, typeFaceArvoBold;

	private ImageView zipCode, radious;
	private EditText zipcodeOrRdaious;

	/**
	 * -1 means unset or unparsable; both setters store -1 whenever parsing throws
	 * NumberFormatException.
	 */
	private int zipCodeValue = -1, radiousValue = -1;

	/**
	 * True while the menu is shown; the menu icon's listener reads it to choose between showing
	 * and hiding, and hideMenu resets it to false.
	 */
	private boolean isPressed = false;

	/**
	 * Only loads the fonts. initRefineSearchViewHolder must run before any menu method, because the
	 * views those methods use are looked up there.
	 */
	public RefineSearchViewHolder(final Context pContext, final View pSearchView) {
		mContext = pContext;
		mSearchView = pSearchView;

		// used to set the font
		typeFace = Typeface.createFromAsset(pContext.getAssets(),
				"fonts/ArvoRegular.ttf");
		typeFaceArvoBold = Typeface.createFromAsset(pContext.getAssets(),
				"fonts/ArvoBold.ttf");
	}

	public int getZipCodeValue() {
		return zipCodeValue;
	}

	/**
	 * Integer.valueOf accepts only an optional sign and decimal digits, so "123" gives 123 while
	 * "12a", "" or text with spaces gives -1 plus an Invalid input toast.
	 */
	public void setZipCodeValue(final String zipCodeValue) {
		try {
			this.zipCodeValue = Integer.valueOf(zipCodeValue);
		} catch (NumberFormatException e) {
			this.zipCodeValue = -1;
			Toast.makeText(mContext, "Invalid input.", Toast.LENGTH_LONG).show();
		}
	}

	public int getRadiousValue() {
		return radiousValue;
	}

	/**
	 * Same parsing as setZipCodeValue but without a toast; callers that want feedback check for -1
	 * themselves, as ditanceButtonClicked does.
	 */
	public void setRadiousValue(final String radiousValue) {
		try {
			this.radiousValue = Integer.valueOf(radiousValue);
		} catch (NumberFormatException e) {
			this.radiousValue = -1;
		}
	}

	/**
	 * Throws if called before initRefineSearchViewHolder, because mMenuItemContents is still null
	 * then.
	 */
	public boolean isMenuVisible() {
		return mMenuItemContents.getVisibility() == View.VISIBLE;
	}

	/**
	 * Delegates to hideMenu, so it also needs the views found by initRefineSearchViewHolder.
	 */
	public void setMenuVisibilityGone() {
		hideMenu();
	}

	public TextView getSearchTitle() {
		return mSearchTitle;
	}

	/*
	 * initialize the UI elements to respected controllers
	 */
	public void initRefineSearchViewHolder() {

		mSearchTitle = (TextView) mSearchView.findViewById(R.id.tv_search_title);// Search
																					// bar

		mMenuItemContents = mSearchView.findViewById(R.id.menuItemsContent);
		// menu icon
		menuBtn = (ImageView) mSearchView.findViewById(R.id.menueButton);
		mMenuItemLineSelector = mSearchView.findViewById(R.id.lineSelector);
		mMenuItemFavorite = mSearchView.findViewById(R.id.favorit);
		mMenuItemStoreLocator = mSearchView.findViewById(R.id.storeLocator);
		mMenuItemRioWebsite = mSearchView.findViewById(R.id.rioWebsite);

		mMenuItemVideoLearning = mSearchView.findViewById(R.id.ll_videolearning);
		mMenuItemAppFeedback = mSearchView.findViewById(R.id.ll_appfeedback);
		mMenuItemCustFeedback = mSearchView
				.findViewById(R.id.ll_customerfeedback);
		mMenuItemQuestion = mSearchView.findViewById(R.id.ll_question);

		// Tablets get the bold face on every menu label and the base title, other devices the
		// regular face.
		if (Utility.getInstance().isTablet(mContext)) {

			((TextView) mSearchView.findViewById(R.id.tv_lineSelector))
					.setTypeface(typeFaceArvoBold);
			((TextView) mSearchView.findViewById(R.id.tv_favorit))
					.setTypeface(typeFaceArvoBold);
			((TextView) mSearchView.findViewById(R.id.tv_storeLocator))
					.setTypeface(typeFaceArvoBold);
			((TextView) mSearchView.findViewById(R.id.tv_rioWebsite))
					.setTypeface(typeFaceArvoBold);
			((TextView) mSearchView.findViewById(R.id.tv_videolearning))
					.setTypeface(typeFaceArvoBold);
			((TextView) mSearchView.findViewById(R.id.tv_appfeedback))
					.setTypeface(typeFaceArvoBold);
			((TextView) mSearchView.findViewById(R.id.tv_customerfeedback))
					.setTypeface(typeFaceArvoBold);
			((TextView) mSearchView.findViewById(R.id.tv_question))
					.setTypeface(typeFaceArvoBold);

			((TextView) mSearchView.findViewById(R.id.tv_search_basetitle))
					.setTypeface(typeFaceArvoBold);

		} else {

			((TextView) mSearchView.findViewById(R.id.tv_lineSelector))
					.setTypeface(typeFace);
			((TextView) mSearchView.findViewById(R.id.tv_favorit))
					.setTypeface(typeFace);
			((TextView) mSearchView.findViewById(R.id.tv_storeLocator))
					.setTypeface(typeFace);
			((TextView) mSearchView.findViewById(R.id.tv_rioWebsite))
					.setTypeface(typeFace);
			((TextView) mSearchView.findViewById(R.id.tv_videolearning))
					.setTypeface(typeFace);
			((TextView) mSearchView.findViewById(R.id.tv_appfeedback))
					.setTypeface(typeFace);
			((TextView) mSearchView.findViewById(R.id.tv_customerfeedback))
					.setTypeface(typeFace);
			((TextView) mSearchView.findViewById(R.id.tv_question))
					.setTypeface(typeFace);

			((TextView) mSearchView.findViewById(R.id.tv_search_basetitle))
					.setTypeface(typeFace);

		}

		// All menu rows and the refine-search row share this object's onClick, which tells them
		// apart by view id.
		mMenuItemLineSelector.setOnClickListener(this);
		mMenuItemFavorite.setOnClickListener(this);
		mMenuItemStoreLocator.setOnClickListener(this);
		mMenuItemRioWebsite.setOnClickListener(this);
		mMenuItemVideoLearning.setOnClickListener(this);
		mMenuItemAppFeedback.setOnClickListener(this);
		mMenuItemCustFeedback.setOnClickListener(this);
		mMenuItemQuestion.setOnClickListener(this);
		mSearchView.findViewById(R.id.menuRefineSearch).setOnClickListener(this);

		mSearchTitle.setTypeface(typeFace);
		// The first tap shows the menu and swaps the icon; the next tap calls hideMenu, which
		// restores the icon and clears isPressed.
		menuBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isPressed) {
					hideMenu();
				} else {
					isPressed = true;
					menuBtn.setImageResource(R.drawable.menu_2);
					mMenuItemContents.setVisibility(View.VISIBLE);
				}
			}
		});

		// The zip-code and radius icons also route to onClick; the EditText supplies the search
		// term for the zip-code lookup.
		zipCode = (ImageView) mSearchView.findViewById(R.id.zipcode);
		radious = (ImageView) mSearchView.findViewById(R.id.radious);
		zipcodeOrRdaious = (EditText) mSearchView
				.findViewById(R.id.zipcodeOrRadious);

		zipCode.setOnClickListener(this);
		radious.setOnClickListener(this);
	}

	public void lineSelectorClicked() {
		Intent intent = new Intent(mContext, Questionview.class);
		// CLEAR_TOP removes any activities above an existing instance of the target in the task
		// instead of stacking another copy on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}

	public void favoriteClicked() {
		// get the favorites product from database
		DBAdaptor dbAdaptor = new DBAdaptor(mContext);
		ArrayList<Product> products = dbAdaptor.getFavoriteProducts();
		Intent intent = new Intent(mContext, Recommendationview.class);
		intent.putExtra(Constants.KEY_RECOMMENDATIONS, products);
		intent.putExtra(Constants.KEY_FAVORITE, true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);

	}

	public void storeLocatorClicked() {
		Intent intent = new Intent(mContext, StoreLocator.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}

	public void websiteClicked(final String pURL) {
		Intent rioWebIntent = new Intent();
		rioWebIntent.setAction(Intent.ACTION_VIEW);
		// The URL is parsed exactly as given; ACTION_VIEW lets the system pick an app that handles
		// its scheme.
		rioWebIntent.setData(Uri.parse(pURL));
		mContext.startActivity(rioWebIntent);
	}

	public void customerService() {
		// ACTION_CALL places the call directly rather than opening the dialer, and requires the
		// CALL_PHONE permission.
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent
				.setData(Uri.parse("tel:+" + Constants.CUSTOMER_SERVICE));
		mContext.startActivity(callIntent);
	}

	public void sendEmail(final String pTo, final String pSubject) {
		Intent email = new Intent(Intent.ACTION_SEND);
		// EXTRA_EMAIL must be a String array even for a single recipient; the rfc822 type limits
		// the chooser to apps that handle mail.
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { pTo });
		email.putExtra(Intent.EXTRA_SUBJECT, pSubject);
		email.setType("message/rfc822");
		mContext.startActivity(Intent.createChooser(email,
				"Choose an Email client :"));
	}

	@Override
	public void onClick(View view) {
		// After the matched case the switch falls through to hideMenu, except the empty zip-code
		// branch, which returns first and leaves the menu as it was.
		switch (view.getId()) {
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
			sendEmail(Constants.APP_FEEDBACK_TO,
					Constants.APP_FEEDBACK_SUBJECT);
			break;
		case R.id.ll_customerfeedback:
			customerService();
			break;
		case R.id.ll_question:
			sendEmail(Constants.QUESTION_TO,
					Constants.QUESTION_SUBJECT);
			break;
		case R.id.radious: {

			// This local name shadows the progress dialog field inside this case. The picker
			// callback fires later, after hideMenu has already closed the menu.
			final NumberPickerDialog dialog = new NumberPickerDialog(mContext,
					-1, 10, "Radius", "OK", "Cancel");

			dialog.setOnNumberSetListener(new NumberPickerDialog.OnNumberSetListener() {
				@Override
				public void onNumberSet(int selectedNumber) {
					ditanceButtonClicked(selectedNumber);
				}
			});
			dialog.show();

			break;
		}
		case R.id.zipcode:

			final String distanceZipCode = zipcodeOrRdaious.getText()
					.toString();
			// Only an empty box is rejected; spaces or letters are sent as the search term.
			if (distanceZipCode == null || distanceZipCode.length() <= 0) {
				Toast.makeText(mContext, "Please enter keyword to search.",
						Toast.LENGTH_LONG).show();
				return;
			}

			NetworkThread<Store[]> storeThreadZipCode = new NetworkThread<>(
					mContext, Store[].class, new INetworkListner<Store[]>() {

						@Override
						public void onPreExecute() {
							dialog = ProgressDialog
									.show(mContext, mContext
											.getString(R.string.app_name),
											"Please wait...");
						}

						@Override
						public void onPostExecute(final Store[] result) {
							if (dialog != null) {
								dialog.dismiss();
							}

							// Only null counts as failure, so an empty array is still returned as
							// a result.
							if (result == null) {
								Toast.makeText(mContext,
										"No reault found. Please try again later.",
										Toast.LENGTH_LONG).show();
							} else {
								// The typed zip-code text is parsed as the radius here, so an
								// entry such as "123" is returned as radius 123 and any
								// non-numeric entry as -1.
								setRadiousValue(zipcodeOrRdaious.getText()
										.toString());
								// mContext must be an Activity started for a result; the cast
								// throws ClassCastException otherwise, and finish delivers the
								// radius and stores back to the caller.
								Intent radiousData = new Intent();
								radiousData.putExtra(Constants.KEY_RADIOUS,
										getRadiousValue());
								radiousData
										.putExtra(
												Constants.KEY_RADIUS_VALUES,
												result);
								((Activity) mContext).setResult(
										Activity.RESULT_OK, radiousData);
								((Activity) mContext).finish();
							}
						}

						@Override
						public void doInBackground() {
						}

					});

			// The term is URL-encoded, so "97201" gives search_term=97201 and "Portland OR" gives
			// search_term=Portland%20OR.
			String urlZipCode = Constants.ZIPCODE_STORE_LOCATOR_URL
					.replace("[zip]", Uri.encode(distanceZipCode));
			storeThreadZipCode.execute(new GetRequest(urlZipCode, null));
			break;
		case R.id.menuRefineSearch:
			Intent intent = new Intent(mContext, RefineSearch.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
			break;
		}
		hideMenu();
	}

	/**
	 * An int always parses, so -1 appears only when the picker itself yields -1: picking -1 gives
	 * "-1", then -1, then the Invalid input toast, and no request is sent.
	 */
	private void ditanceButtonClicked(final int distance) {
		setRadiousValue(distance + "");
		if (getRadiousValue() == -1) {
			Toast.makeText(mContext, "Invalid input.", Toast.LENGTH_LONG)
					.show();
		} else {

			Location location = LocationUtils.getInstance(mContext)
					.getUserCurrentLocation();
			String lat, lang;

			// The device's current fix is used when LocationUtils returns one, otherwise fixed
			// coordinates, so the lookup always has a position to send.
			if (location != null) {
				// Concatenating a double produces Java's default decimal text, for example 45.5
				// becomes "45.5".
				lat = location.getLatitude() + "";
				lang = location.getLongitude() + "";
			} else {
				// fallback position when no location is available
				lat = "45.5333010";
				lang = "-122.5499780";
			}

			NetworkThread<Store[]> storeThread = new NetworkThread<>(mContext,
					Store[].class, new INetworkListner<Store[]>() {

						@Override
						public void onPreExecute() {
							dialog = ProgressDialog.show(mContext,
									mContext.getString(R.string.app_name),
									"Please wait...");
						}

						@Override
						public void onPostExecute(final Store[] result) {
							if (dialog != null) {
								dialog.dismiss();
							}

							if (result == null) {
								Toast.makeText(
										mContext,
										"Some error has occurred. Please try again later.",
										Toast.LENGTH_LONG).show();
							} else {
								Intent radiousData = new Intent();
								radiousData.putExtra(Constants.KEY_RADIOUS, getRadiousValue());
								radiousData.putExtra(
										Constants.KEY_RADIUS_VALUES,
										result);
								((Activity) mContext).setResult(
										Activity.RESULT_OK, radiousData);
								((Activity) mContext).finish();
							}
						}

						@Override
						public void doInBackground() {
						}

					});

			// The three placeholders are filled in turn; with radius 5 the [distance] token
			// becomes "5", and a placeholder missing from the template leaves the URL unchanged.
			String url = Constants.LAT_LANG_STORE_LOCATOR_URL.replace(
					"[lat]", lat);
			url = url.replace("[lang]", lang);
			url = url.replace("[distance]", getRadiousValue() + "");

			storeThread.execute(new GetRequest(url, null));
		}
	}

	/**
	 * Resets visibility, icon and isPressed together so the next icon tap shows the menu again;
	 * throws if called before initRefineSearchViewHolder.
	 */
	public void hideMenu() {
		mMenuItemContents.setVisibility(View.GONE);
		menuBtn.setImageResource(R.drawable.menu_btn);
		isPressed = false;
	}

	/**
	 * These callbacks apply when this object is itself the NetworkThread listener; the result is
	 * not passed on, only the dialog is dismissed, with an error toast on null.
	 */
	@Override
	public void onPreExecute() {
		dialog = ProgressDialog.show(mContext,
				mContext.getString(R.string.app_name), "Please wait...");
	}

	@Override
	public void onPostExecute(ServerResponse result) {
		if (result == null) {
			Toast.makeText(mContext, "Some error occurred. Please try later.",
					Toast.LENGTH_LONG).show();
			if (dialog != null) {
				dialog.dismiss();
			}
		} else {
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}

	@Override
	public void doInBackground() {
	}
}
