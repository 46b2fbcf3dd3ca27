/*
 * Shows stores on a Google map and in one or two lists, gets them from a location or radius
 * search, and runs the shared slide-out menu and footer. onCreate builds the views and asks
 * LineController for stores near the current position, passing this activity as the listener.
 * onPostExecute and onActivityResult both put a store array into mStores, then call addMarkers and
 * populateLists. mapIds maps each marker to its index in that array, and the info window adapter
 * uses it to find the store. Menu and footer buttons open other screens, web pages, email or a
 * phone call.
 */
package com.briteto.lineselector;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.briteto.lineselector.adapters.StoresAdapter;
import com.briteto.lineselector.dao.INetworkListner;
import com.briteto.lineselector.dao.Product;
import com.briteto.lineselector.dao.Store;
import com.briteto.lineselector.holders.FooterViewHolder;
import com.briteto.lineselector.utils.Constants;
import com.briteto.lineselector.utils.DBAdaptor;
import com.briteto.lineselector.utils.LocationUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class StoreLocator extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		GoogleMap.OnInfoWindowClickListener, INetworkListner<Store[]> {
	/**
	 * Set from the map fragment in onCreate; addMarkers clears and refills it for every new store
	 * result.
	 */
	private GoogleMap map;
	private FooterViewHolder mFooterViewHolder;
	private View mMenuItemContents;
	private View mMenuItemsRoot;
	private ListView storesList;
	private ListView storesListRight;
	private ProgressDialog dialog;
	/**
	 * Used when the footer opens RefineSearch; the no-location path uses 101. onActivityResult
	 * handles both codes the same way.
	 */
	private final int REQUEST_CODE = 1001;
	/**
	 * Search radius, sent as a string with each query. Any returned Intent replaces it with its
	 * KEY_RADIOUS extra, or with 1 if that extra is missing.
	 */
	private int radious = 50;

	private Typeface typeFace;
	private Typeface typeFaceArvoBold;

	/**
	 * Maps each marker id to the index of its store in the array given to addMarkers. render uses
	 * that index in mStores, so mStores must hold that same array, and both callers set it first.
	 */
	HashMap<String, Integer> mapIds = new HashMap<String, Integer>();

	/**
	 * The latest store result, read by onItemClick, the right-hand list listeners and the info
	 * window adapter.
	 */
	Store[] mStores;

	private class StoreLocatorFooterHolder extends FooterViewHolder {

		public StoreLocatorFooterHolder(Context pContext, View pFooterView) {

			super(pContext, pFooterView);
		}

		@Override
		public void resetButtonClicked(View v, boolean pressed) {
		}

		@Override
		public void backButtonClicked(View v, boolean pressed) {
			StoreLocator.this.finish();
		}

		/**
		 * Either way the menu is hidden, the icon is reset, and RefineSearch is opened for a
		 * result.
		 */
		@Override
		public void progressButtonClicked(View v, boolean pressed) {
			super.progressButtonClicked(v, pressed);
			if (pressed) {
				hideMenu();
			} else {
				mMenuItemsRoot.setVisibility(View.GONE);
			}
			((ImageView) v).setImageResource(R.drawable.refine_search);
			startActivityForResult(new Intent(StoreLocator.this, RefineSearch.class), REQUEST_CODE);
		}

		/**
		 * Toggles the menu: a pressed button hides it and gets the closed icon, otherwise both
		 * menu containers are shown.
		 */
		@Override
		public void menueButtonClicked(View v, boolean pressed) {
			if (pressed) {
				hideMenu();
				((ImageView) v).setImageResource(R.drawable.menu_btn);
			} else {
				// show the menu
				mMenuItemContents.setVisibility(View.VISIBLE);
				mMenuItemsRoot.setVisibility(View.VISIBLE);
				((ImageView) v).setImageResource(R.drawable.menu_2);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_locator_map_view_detail);
		// Menu views are looked up before the footer holder is built, because its callbacks and
		// hideMenu use them.
		mMenuItemContents = findViewById(R.id.menuItemsContent);
		mMenuItemsRoot = findViewById(R.id.menuMenuRoot);

		typeFace = Typeface.createFromAsset(getAssets(), "fonts/ArvoRegular.ttf");
		typeFaceArvoBold = Typeface.createFromAsset(getAssets(), "fonts/ArvoBold.ttf");

		((TextView) findViewById(R.id.header_text)).setTypeface(typeFace);

		mFooterViewHolder = new StoreLocatorFooterHolder(this, findViewById(R.id.rl_root));
		mFooterViewHolder.initFooterView();
		findViewById(R.id.lineSelector).setOnClickListener(this);
		findViewById(R.id.favorit).setOnClickListener(this);
		findViewById(R.id.storeLocator).setOnClickListener(this);
		findViewById(R.id.rioWebsite).setOnClickListener(this);
		findViewById(R.id.ll_videolearning).setOnClickListener(this);
		findViewById(R.id.ll_appfeedback).setOnClickListener(this);
		findViewById(R.id.ll_customerfeedback).setOnClickListener(this);
		findViewById(R.id.ll_question).setOnClickListener(this);

		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		map.setOnInfoWindowClickListener(this);
		// A failed zoom to level 10 is only printed, so setup still continues.
		try {
			CameraUpdate zoom = CameraUpdateFactory.zoomTo(10);
			map.animateCamera(zoom);
		} catch (Exception e) {
			e.printStackTrace();
		}

		getLocationData(radious);

		storesList = (ListView) findViewById(R.id.storesList);
		storesListRight = (ListView) findViewById(R.id.storesListRight);
		// This activity is the default listener and indexes mStores by position; populateLists
		// replaces it when the two-column layout is present.
		storesList.setOnItemClickListener(this);

	}

	/**
	 * Latitude, longitude and radius are turned into strings by concatenation, and the result
	 * comes back to onPostExecute. With no known location, RefineSearch is opened with request
	 * code 101.
	 */
	private void getLocationData(int radious) {
		LineController mController = new LineController(this);
		Location location = LocationUtils.getInstance(this).getUserCurrentLocation();
		if (location != null) {
			// the stores around the user's own position are queried
			mController.getStoreViaLatLang(this, location.getLatitude() + "", location.getLongitude() + "", radious + "");

		} else {
			startActivityForResult(new Intent(this, RefineSearch.class), 101);
		}

	}

	/**
	 * Queries stores by zip code with the current radius, passing this activity as the listener.
	 */
	private void getZipCodeData(int zipCode) {
		LineController mController = new LineController(this);
		LocationUtils.getInstance(this).getUserCurrentLocation();
		mController.getStoreViaZipCode(this, zipCode + "", radious + "");

	}

	/**
	 * Centers the camera on the first store without animation, then replaces all markers. A bad
	 * first coordinate only skips the camera move, but a bad coordinate inside the loop throws
	 * NumberFormatException. An empty array just clears the map and mapIds.
	 */
	private void addMarkers(Store[] stores) {
		if (stores.length > 0) {
			try {
				CameraUpdate viewLocation = CameraUpdateFactory.newLatLng(new LatLng(Double.parseDouble(stores[0].getLat()), Double
						.parseDouble(stores[0].getLng())));
				map.moveCamera(viewLocation);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		map.clear();
		mapIds.clear();
		for (int i = 0; i < stores.length; i++) {
			Store store = stores[i];

			Marker marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.store_locator_pin))
					.position(new LatLng(Double.parseDouble(store.getLat()), Double.parseDouble(store.getLng()))));
			mapIds.put(marker.getId(), i);
		}
		// the detail window , when any store marker is clicked
		map.setInfoWindowAdapter(new CustomInfoWindowAdapter());

	}

	/**
	 * requestCode and resultCode are not checked. Any non-null data updates the radius, but stores
	 * are replaced only when the array is non-empty, so otherwise the old markers and lists stay.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			radious = data.getIntExtra(Constants.KEY_RADIOUS, 1);
			Parcelable[] result = data.getParcelableArrayExtra(Constants.KEY_RADIUS_VALUES);
			if (result != null && result.length > 0) {
				Store[] stores = new Store[result.length];
				for (int i = 0; i < result.length; i++) {
					// Each Parcelable must be a Store, or the cast throws ClassCastException.
					stores[i] = (Store) result[i];
				}
				mStores = stores;
				addMarkers(stores);
				populateLists(stores);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * When storesListRight exists, stores are split by index parity. With 5 stores, the left list
	 * gets 0, 2, 4 and the right gets 1, 3, so left position p is store 2p and right position p is
	 * store 2p+1. Each list gets its own listener over its own array, which replaces the activity
	 * listener. The split reads mStores, which both callers set to the same array as stores.
	 */
	private void populateLists(final Store[] stores) {
		if (storesListRight != null) {
			ArrayList<Store> mLeftStores = new ArrayList<Store>();
			ArrayList<Store> mRightStores = new ArrayList<Store>();
			for (int i = 0; i < mStores.length; i++) {
				if (i % 2 == 0) {
					mLeftStores.add(mStores[i]);
				} else {
					mRightStores.add(mStores[i]);
				}
			}
			// toArray fills this exactly sized array in place, so the click listener below reads
			// the same stores the adapter shows.
			final Store left[] = new Store[mLeftStores.size()];
			storesList.setAdapter(new StoresAdapter(this, mLeftStores.toArray(left)));
			storesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Store store = left[position];
					openMapApp(store);
				}
			});

			final Store[] right = new Store[mRightStores.size()];
			storesListRight.setAdapter(new StoresAdapter(this, mRightStores.toArray(right)));
			storesListRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Store store = right[position];
					openMapApp(store);
				}
			});
		} else {
			// One list: positions match indexes in stores, as onItemClick expects.
			storesList.setAdapter(new StoresAdapter(this, stores));
			storesList.setOnItemClickListener(this);
		}

	}

	@Override
	public void onPreExecute() {
		// A modal dialog is shown while stores load; onPostExecute dismisses it.
		dialog = ProgressDialog.show(this, getString(R.string.app_name), "Please wait...");
	}

	@Override
	public void doInBackground() {

	}

	@Override
	public void onPostExecute(Store[] result) {
		if (dialog != null) {
			dialog.dismiss();
		}
		// A null result is treated as a failure and shows a toast. The old markers and lists stay.
		if (result == null) {
			Toast.makeText(this, "Some error has occurred. Please try again later.", Toast.LENGTH_LONG).show();
		} else {
			mStores = result;
			addMarkers(result);
			populateLists(result);
		}

	}

	public void hideMenu() {
		mMenuItemContents.setVisibility(View.GONE);
		mMenuItemsRoot.setVisibility(View.GONE);
		// Resetting the footer backgrounds keeps the footer in step with the closed menu.
		mFooterViewHolder.resetFooterBgs();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
			websiteClicked("http://www.company.example/");
			break;
		case R.id.ll_videolearning:
			websiteClicked("http://www.company.example/fishing-tips/videos/");
			break;
		case R.id.ll_appfeedback:
			sendEmail("app_feedback@company.example", "Feedback: Example Line Selector");
			break;
		case R.id.ll_customerfeedback:
			customerService();
			break;
		case R.id.ll_question:
			sendEmail("questions@company.example", "Question: Example Line Selector");
			break;
		}
		// Runs after every click, including unknown ids, so any menu choice closes the menu and
		// resets the footer.
		hideMenu();
		mFooterViewHolder.neutralizeState();

	}

	public void lineSelectorClicked() {
		hideMenu();
		Intent intent = new Intent(this, Questionview.class);

		// CLEAR_TOP brings back an existing Questionview in the task and finishes the activities
		// above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

	}

	public void favoriteClicked() {
		DBAdaptor dbHelper = new DBAdaptor(this);
		ArrayList<Product> products = dbHelper.getFavoriteProducts();
		Intent intent = new Intent(this, Recommendationview.class);
		// Favorite products from the local database go to Recommendationview, with KEY_FAVORITE
		// set to true.
		intent.putExtra(Constants.KEY_RECOMMENDATIONS, products);
		intent.putExtra(Constants.KEY_FAVORITE, true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

	}

	public void storeLocatorClicked() {
		Intent intent = new Intent(this, StoreLocator.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void websiteClicked(String pURL) {
		Intent rioWebIntent = new Intent();
		rioWebIntent.setAction(Intent.ACTION_VIEW);
		rioWebIntent.setData(Uri.parse(pURL));
		startActivity(rioWebIntent);

	}

	public void customerService() {

		// ACTION_CALL places the call straight away, without the dialer, and needs the CALL_PHONE
		// permission. The number is prefixed with "+".
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:+" + Constants.CUSTOMER_SERVICE));
		startActivity(callIntent);

	}

	public void sendEmail(String pTo, String pSubject) {

		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { pTo });
		email.putExtra(Intent.EXTRA_SUBJECT, pSubject);
		// The message/rfc822 type limits the chooser to apps that handle email.
		email.setType("message/rfc822");

		startActivity(Intent.createChooser(email, "Choose an Email client :"));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Builds a geo: URI from the store's raw latitude and longitude strings and opens it in a
		// map app.
		Store store = mStores[position];
		String uri = "geo:" + store.getLat() + "," + store.getLng();
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
		startActivity(intent);
	}

	private void openMapApp(Marker marker) {
		// Uses the marker's stored position as doubles, not the store strings.
		String uri = "geo:" + marker.getPosition().latitude + "," + marker.getPosition().longitude;
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
		startActivity(intent);
	}

	private void openMapApp(Store store) {
		String uri = "geo:" + store.getLat() + "," + store.getLng();
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
		startActivity(intent);
	}

	private void zoomMaptToItem(Store store) {
		CameraUpdate viewLocation = CameraUpdateFactory.newLatLng(new LatLng(Double.parseDouble(store.getLat()), Double.parseDouble(store
				.getLng())));
		map.animateCamera(viewLocation);
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		openMapApp(marker);
	}

	/**
	 * Both views inflate the same layout. Because getInfoWindow returns a non-null view, the map
	 * uses it for the whole window and does not call getInfoContents.
	 */
	class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

		private final View mWindow;

		private final View mContents;

		CustomInfoWindowAdapter() {
			mWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
			mContents = getLayoutInflater().inflate(R.layout.custom_info_window, null);
		}

		@Override
		public View getInfoWindow(Marker marker) {
			render(marker, mWindow);
			return mWindow;
		}

		@Override
		public View getInfoContents(Marker marker) {
			render(marker, mContents);
			return mContents;
		}

		private void render(Marker marker, View view) {
			// Looks up the store through mapIds, so it depends on the markers and mStores coming
			// from the same addMarkers call.
			int position = mapIds.get(marker.getId());
			final Store store = mStores[position];
			TextView dealerName = (TextView) view.findViewById(R.id.dealerName);
			TextView distance = (TextView) view.findViewById(R.id.distance);
			TextView address = (TextView) view.findViewById(R.id.address);
			final TextView contact = (TextView) view.findViewById(R.id.contact);
			TextView website = (TextView) view.findViewById(R.id.website);

			dealerName.setTypeface(typeFace);
			distance.setTypeface(typeFace);
			address.setTypeface(typeFace);
			contact.setTypeface(typeFace);
			website.setTypeface(typeFace);
			dealerName.setText(store.getDealer_name());
			// Uses getDistance if it is set, otherwise getDist.
			String dist = store.getDistance();
			if (dist == null)
				dist = store.getDist();

			// Views are reused across markers, so every field is written for each store; without a
			// distance the distance stays empty.
			distance.setText("");
			address.setText(store.getAddress1() + ", " + store.getCity() + ", " + store.getState());
			contact.setText(store.getPhone());
			if (dist != null) {
				// Keeps one digit after the point: "12.3456" has its '.' at index 2, so
				// substring(0, 4) gives "12.3", shown as " 12.3 mi". "12" and "12." become "12.0".
				dist = (dist.indexOf('.') < 0 ? dist + "." : dist) + "0";
				distance.setText(" " + dist.substring(0, dist.indexOf('.') + 2) + " mi");

				contact.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						// Dials "+" followed by the trimmed text now in the contact view, which is
						// the store's phone.
						callIntent.setData(Uri.parse("tel:+" + contact.getText().toString().trim()));
						startActivity(callIntent);
					}
				});

				website.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						websiteClicked("http://www.company.example/");
					}
				});
			}
		}
	}

}
