/*
 * Sends a JSON string as the body of a POST request with the Apache HTTP client and returns the
 * response body, or null on a protocol or I/O failure.
 */
package com.briteto.lineselector.network;

import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PostRequest implements IRequest {

	private String mUrl;
	private HashMap<String, String> mParams;
	private String bodyData;

	public PostRequest(String url, String pBodyData) {
		this.mUrl = url;
		bodyData = pBodyData;
	}

	@Override
	public String doRequest() {
		HttpClient httpclient = new DefaultHttpClient();

		try {
			HttpPost httpPost = new HttpPost(mUrl);
			httpPost.setHeader("Content-Type", "application/json");
			// A null or empty body sends the POST with no entity, though the JSON content type
			// header is still set.
			if (bodyData != null && bodyData.length() > 0) {
				httpPost.setEntity(new StringEntity(bodyData));
				Log.e("BODY", bodyData);
			}
			HttpResponse response = httpclient.execute(httpPost);
			// Unlike the GET path, the body is returned whatever the HTTP status code is.
			String serverResponse = EntityUtils.toString(response.getEntity());
			return serverResponse;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

}
