/*
 * Opens StoreLocator from Questionview's menu, with or without a GPS position delivered first, and
 * checks the stores shown in the list or lists and on the GoogleMap. Without a position,
 * StoreLocator asks RefineSearch for a result. The tests open RefineSearch with that request's
 * intent, run a zip or radius search, and pass its result back through receiveResult. The map is
 * reached through SupportMapFragment.getMap, and its markers, camera and info windows are
 * inspected, including the info window's own click route to a geo intent.
 */
package com.briteto.lineselector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.briteto.lineselector.dao.Store;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreLocatorTest extends AppTestSupport {

	/** Seattle: far from the fallback position the code queries when it has none. */
	private static final double LAT = 47.6062, LNG = -122.3321;

	private StoreLocator storeLocatorFromMenu(boolean withFix) {
		Questionview questions = startQuestions();
		if (withFix) {
			// The position is delivered before StoreLocator opens, so the screen has it when it
			// first searches.
			deliverFix(LocationManager.GPS_PROVIDER, LAT, LNG);
		}
		questions.findViewById(R.id.menueButton).performClick();
		// The menu button opens the menu first, then the store-locator item starts StoreLocator.
		questions.findViewById(R.id.storeLocator).performClick();
		return next(questions, StoreLocator.class);
	}

	private static GoogleMap map(StoreLocator screen) {
		return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/**
	 * Builds a fresh row view for each call, so a text is read straight from the adapter's data.
	 */
	private static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Opens RefineSearch as StoreLocator asked for it, for its reply. */
	private static ShadowActivity.IntentForResult refineSearchRequest(StoreLocator screen) {
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		// getNextStartedActivityForResult consumes queued requests in order, so this skips any
		// other activity started for a result. A RefineSearch request must be queued, or the call
		// returns null and the loop throws.
		while (!request.intent.getComponent().getClassName().equals(RefineSearch.class.getName())) {
			request = shadowOf(screen).getNextStartedActivityForResult();
		}
		return request;
	}

	/** Waits for RefineSearch to finish and hands its reply to StoreLocator. */
	private static void reply(StoreLocator screen, ShadowActivity.IntentForResult request, RefineSearch search) {
		waitUntil(search::isFinishing);
		// The reply is keyed to the original request intent and carries RefineSearch's own result
		// code and result intent.
		shadowOf(screen).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
	}

	@Test
	public void storesAroundTheUsersFixShowOnMapAndList() {
		StoreLocator screen = storeLocatorFromMenu(true);
		ListView list = (ListView) screen.findViewById(R.id.storesList);
		// The adapter is set only once the search around the position returns.
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Seattle Fly Co", rowText(list, 0, R.id.dealerName));
		// Distances show a leading space, one decimal and "mi".
		assertEquals(" 0.4 mi", rowText(list, 0, R.id.distance));
		assertEquals("1 Pike St, Seattle, WA", rowText(list, 0, R.id.address));
		assertEquals("206-555-0150", rowText(list, 0, R.id.contact));

		GoogleMap map = map(screen);
		List<Marker> markers = map.getMarkers();
		assertEquals(1, markers.size());
		// With one store, the camera is moved to that store's latitude at zoom 10.
		assertEquals(47.6090, map.getCameraTarget().latitude, 1e-9);
		assertEquals(10f, map.getZoom(), 0f);

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent geo = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		// A row tap formats the geo URI with four decimals, while the info-window tap below uses
		// the plain double form "47.609,-122.34".
		assertEquals("geo:47.6090,-122.3400", geo.getDataString());

		markers.get(0).showInfoWindow();
		// The info window is added inside the map fragment's view, so the window is the parent of
		// its dealerName field.
		View window = (View) screen.findViewById(R.id.map).findViewById(R.id.dealerName).getParent();
		assertEquals("Seattle Fly Co", ((TextView) window.findViewById(R.id.dealerName)).getText().toString());
		assertEquals(" 0.4 mi", ((TextView) window.findViewById(R.id.distance)).getText().toString());
		window.performClick();
		assertEquals("geo:47.609,-122.34", shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void withoutAFixRefineSearchOpensAndItsZipSearchFillsTheScreen() {
		StoreLocator screen = storeLocatorFromMenu(false);
		ShadowActivity.IntentForResult request = refineSearchRequest(screen);
		// With no position, StoreLocator requests RefineSearch with request code 101.
		assertEquals(101, request.requestCode);
		RefineSearch search = open(RefineSearch.class, request.intent);

		search.findViewById(R.id.zipcode).performClick();
		// An empty keyword only shows a toast and starts no search.
		assertEquals("Please enter keyword to search.", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.zipcodeOrRadious)).setText("97201");
		search.findViewById(R.id.zipcode).performClick();
		reply(screen, request, search);

		ListView list = (ListView) screen.findViewById(R.id.storesList);
		// The zip search returns four stores, listed nearest first, with one marker added for
		// each.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Portland Angler", rowText(list, 0, R.id.dealerName));
		assertEquals(" 1.0 mi", rowText(list, 0, R.id.distance));
		assertEquals("Columbia Outfitters", rowText(list, 1, R.id.dealerName));
		assertEquals("Sandy River Tackle", rowText(list, 3, R.id.dealerName));
		assertEquals(4, map(screen).getMarkers().size());
	}

	@Test
	public void radiusPickerSearchesAroundTheFix() {
		StoreLocator screen = storeLocatorFromMenu(true);
		waitUntil(() -> ((ListView) screen.findViewById(R.id.storesList)).getAdapter() != null);
		// A new position is delivered before refine search opens, so the radius search centres on
		// it.
		deliverFix(LocationManager.GPS_PROVIDER, 45.5200, -122.6760);
		screen.findViewById(R.id.progressButtonn).performClick();
		ShadowActivity.IntentForResult request = refineSearchRequest(screen);
		RefineSearch search = open(RefineSearch.class, request.intent);

		search.findViewById(R.id.radious).performClick();
		AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		NumberPicker number = findPicker(picker.getWindow().getDecorView());
		// The radius picker starts at 10. Setting 15 and confirming runs the search and finishes
		// RefineSearch with its reply.
		assertEquals(10, number.getValue());
		number.setValue(15);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		reply(screen, request, search);

		ListView list = (ListView) screen.findViewById(R.id.storesList);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Portland Angler", rowText(list, 0, R.id.dealerName));
		// The first store lies at the searched position itself (45.5200, -122.6760), so its
		// distance rounds to 0.0.
		assertEquals(" 0.0 mi", rowText(list, 0, R.id.distance));
		assertEquals(3, map(screen).getMarkers().size());
	}

	/**
	 * Returns the first NumberPicker found depth first in the tree, or null if there is none.
	 */
	private static NumberPicker findPicker(View view) {
		if (view instanceof NumberPicker) {
			return (NumberPicker) view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				NumberPicker found = findPicker(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void wholeOrMissingDistancesShowEachStoresOwnDetails() {
		StoreLocator screen = storeLocatorFromMenu(false);
		// The three stores have a whole distance "12", no distance, and "3." under the key dist,
		// which shows how each form is formatted.
		Store[] stores = new Gson().fromJson("[{dealer_name:'Whole',address1:'1 A St',city:'C',state:'OR',phone:'1',lat:'45.1',lng:'-122.1',distance:'12'},"
				+ "{dealer_name:'Unknown',address1:'2 B St',city:'D',state:'WA',phone:'2',lat:'45.2',lng:'-122.2'},"
				+ "{dealer_name:'Point',address1:'3 C St',city:'E',state:'OR',phone:'3',lat:'45.3',lng:'-122.3',dist:'3.'}]", Store[].class);
		// A hand-built RESULT_OK reply with radius 25 and the stores array stands in for
		// RefineSearch's answer to the queued request.
		Intent reply = new Intent().putExtra("radious", 25).putExtra("com.briteto.lineselector.radiusvalues", stores);
		shadowOf(screen).receiveResult(refineSearchRequest(screen).intent, Activity.RESULT_OK, reply);

		ListView list = (ListView) screen.findViewById(R.id.storesList);
		assertEquals(" 12.0 mi", rowText(list, 0, R.id.distance));
		assertEquals("Unknown", rowText(list, 1, R.id.dealerName));
		assertEquals("2 B St, D, WA", rowText(list, 1, R.id.address));
		assertEquals(" 3.0 mi", rowText(list, 2, R.id.distance));

		List<Marker> markers = map(screen).getMarkers();
		markers.get(0).showInfoWindow();
		View window = (View) screen.findViewById(R.id.map).findViewById(R.id.dealerName).getParent();
		assertEquals(" 12.0 mi", ((TextView) window.findViewById(R.id.distance)).getText().toString());
		markers.get(1).showInfoWindow();
		// The marker without a distance shows an empty distance, while its address and phone come
		// from its own store rather than from the window shown before.
		assertEquals("", ((TextView) window.findViewById(R.id.distance)).getText().toString());
		assertEquals("2 B St, D, WA", ((TextView) window.findViewById(R.id.address)).getText().toString());
		assertEquals("2", ((TextView) window.findViewById(R.id.contact)).getText().toString());
	}

	@Test
	public void failedStoreSearchShowsTheErrorAndStays() {
		StoreLocator screen = storeLocatorFromMenu(false);
		RefineSearch search = open(RefineSearch.class, refineSearchRequest(screen).intent);
		ConnectivityManager connectivity = (ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		((EditText) search.findViewById(R.id.zipcodeOrRadious)).setText("97201");
		search.findViewById(R.id.zipcode).performClick();
		// With no network the search ends in an error toast, and RefineSearch neither finishes nor
		// sets a result.
		waitUntil(() -> "No reault found. Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!search.isFinishing());
		assertNull(shadowOf(search).getResultIntent());
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreenAlternatesStoresBetweenTwoLists() {
		StoreLocator screen = storeLocatorFromMenu(false);
		// On a large screen the refine button shows the refine_search drawable.
		assertEquals(R.drawable.refine_search, drawableId(screen.findViewById(R.id.progressButtonn)));
		ShadowActivity.IntentForResult request = refineSearchRequest(screen);
		RefineSearch search = open(RefineSearch.class, request.intent);
		((EditText) search.findViewById(R.id.zipcodeOrRadious)).setText("97201");
		search.findViewById(R.id.zipcode).performClick();
		reply(screen, request, search);

		ListView left = (ListView) screen.findViewById(R.id.storesList);
		ListView right = (ListView) screen.findViewById(R.id.storesListRight);
		// The stores are dealt alternately between the two lists, so four stores give two in each,
		// and the second store heads the right list.
		assertEquals(2, left.getAdapter().getCount());
		assertEquals(2, right.getAdapter().getCount());
		assertEquals("Columbia Outfitters", rowText(right, 0, R.id.dealerName));
		right.performItemClick(right.getAdapter().getView(0, null, right), 0, 0);
		// Each list's tap opens the geo URI of its own store: the right list's first row is the
		// second store, the left list's first row is the first store.
		assertEquals("geo:45.6270,-122.6730", shadowOf(screen).getNextStartedActivity().getDataString());
		left.performItemClick(left.getAdapter().getView(0, null, left), 0, 0);
		assertEquals("geo:45.5200,-122.6760", shadowOf(screen).getNextStartedActivity().getDataString());
	}
}
