/*
 * Builds a GET URL from a base address and an optional parameter map, sends it with the Apache
 * HTTP client, and returns the response body as a string, or null when the request fails.
 */
package com.briteto.lineselector.network;

import android.util.Log;

import com.briteto.lineselector.utils.Utility;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetRequest implements IRequest {

	private String mUrl;
	private HashMap<String, String> mParams;

	public GetRequest(String url, HashMap<String, String> params) {
		this.mUrl = url;
		this.mParams = params;
	}

	@Override
	public String doRequest() {
		// Parameters are appended after a single "?", so the base URL should carry no query string
		// of its own. A null map sends the URL unchanged.
		String server_url = mUrl;
		if (mParams != null) {
			server_url += "?" + Utility.getInstance().urlEncodeUTF8(mParams);
		}

		Log.d("debug", "server_url: " + server_url);

		HttpClient httpclient = new DefaultHttpClient();

		try {
			HttpGet httpget = new HttpGet(server_url);

			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			// BasicResponseHandler throws for status codes of 300 or above. That exception lands
			// in the catch blocks below and the method returns null.
			String serverResponse = httpclient.execute(httpget, responseHandler);

			Log.d("debug", "server_response: " + serverResponse);
			return serverResponse;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

}
