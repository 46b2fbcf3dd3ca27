/*
 * Runs an IRequest on an AsyncTask worker thread and parses its response with Gson into the class
 * given at construction. An optional listener is notified before the task starts, again when the
 * background work begins, and finally with the parsed result. Only the first request passed to
 * execute is used.
 */
package com.briteto.lineselector.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.briteto.lineselector.dao.INetworkListner;

public class NetworkThread<T> extends AsyncTask<IRequest, Integer, T> {
	private Context context;
	private Gson mGson = new Gson();
	private Class<T> mType;
	private INetworkListner<T> mNetworkListner;

	/**
	 * With this constructor the listener stays null unless setmNetworkListner is called before
	 * execute, so no callbacks fire otherwise.
	 */
	public NetworkThread(Context context, Class<T> pType) {
		super();
		mType = pType;

		this.context = context;
	}

	public NetworkThread(Context context, Class<T> pType, INetworkListner<T> pNetwrokListner) {
		super();
		mType = pType;
		mNetworkListner = pNetwrokListner;

		this.context = context;
	}

	public void setmNetworkListner(INetworkListner<T> mNetworkListner) {
		this.mNetworkListner = mNetworkListner;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mNetworkListner != null) {
			mNetworkListner.onPreExecute();
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(T result) {
		super.onPostExecute(result);

		if (mNetworkListner != null) {
			mNetworkListner.onPostExecute(result);
		}
	}

	@Override
	protected T doInBackground(IRequest... params) {
		T result = null;
		// With no active network the request is skipped and the listener's doInBackground is not
		// called, so onPostExecute receives null. When it is called, that callback runs on the
		// worker thread.
		if (isOnline()) {
			if (mNetworkListner != null) {
				mNetworkListner.doInBackground();
			}

			String serverResponse = params[0].doRequest();
			Log.e("SERVER-RESPONSE", "" + serverResponse);

			try {
				// Malformed JSON is logged and leaves result null.
				result = mGson.fromJson(serverResponse, mType);
			} catch (Exception e) {
				Log.e("SERVER-RESPONSE", "response is not the expected JSON", e);
			}

		}
		return result;
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return (netInfo != null && netInfo.isConnectedOrConnecting());
	}

}
