/*
 * Stateless screen-size, connectivity and query-string helpers behind a lazily created single
 * instance. getInstance builds that instance on first call, without locking.
 */
package com.briteto.lineselector.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen, network and URL helpers shared by the screens.
 */
public class Utility {

	private static Utility mUtility;

	public static Utility getInstance() {
		if (mUtility == null) {
			mUtility = new Utility();
		}
		return mUtility;
	}

	/**
	 * Large and extra-large screens count as tablets.
	 */
	public boolean isTablet(Context pContext) {
		int size = pContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// Masking screenLayout leaves only the size class; LARGE and XLARGE are the values at or
		// above LARGE, so both count as tablets.
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public boolean isNetworkAvaiable(Context pContext) {
		ConnectivityManager cm = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// With no active network getActiveNetworkInfo gives null, which counts as offline.
		return netInfo != null && netInfo.isConnected();
	}

	/**
	 * Gives "key=value" pairs joined by '&', keys and values encoded as UTF-8.
	 */
	public String urlEncodeUTF8(HashMap<String, String> pParams) {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : pParams.entrySet()) {
				// '&' goes before every pair but the first, so {a=1, b=x y} gives a=1&b=x+y; pair
				// order follows the HashMap's iteration, and an empty map gives "".
				if (query.length() > 0) {
					query.append('&');
				}
				// A null key or value makes URLEncoder.encode throw NullPointerException.
				query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Java requires every JVM to support UTF-8, so this is not expected to run.
			throw new IllegalStateException(e);
		}
		return query.toString();
	}
}
