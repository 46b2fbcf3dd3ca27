/*
 * Sends requests to the line-selector question service and the store-locator service on a
 * NetworkThread, which parses each reply into the given class and reports it to a listener from
 * the caller. Question requests post the submitted data of the cached ServerResponse as JSON, so
 * the server can work from that position. The cache changes only through the setter and
 * resetProgress, so a caller that wants the next request to carry a response must store it first.
 * Store lookups build GET URLs by filling in placeholders and parse the reply as a Store array.
 */
package com.briteto.lineselector;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.briteto.lineselector.dao.INetworkListner;
import com.briteto.lineselector.dao.ServerResponse;
import com.briteto.lineselector.dao.Store;
import com.briteto.lineselector.network.GetRequest;
import com.briteto.lineselector.network.NetworkThread;
import com.briteto.lineselector.network.PostRequest;

public class LineController {

	private String jsonString = "{\"CurrentQuestionId\" : 7,\"CurrentAnswerId\" : 3,\"RodTypeId\" : null,\"RodMakeId\" : null,\"RodLineId\" : null,\"RodModelId\" : null,\"QuestionsAnswers\" : null}";
	/**
	 * Each question method replaces this with a new thread bound to that call's listener, so the
	 * instance from the constructor is never executed.
	 */
	private NetworkThread<ServerResponse> mNetworkThread;
	
	private Context context;
	/**
	 * Last response stored by the caller; when null, next and get requests post a null body.
	 */
	private ServerResponse serverResponseCache;
	private Gson gson;
	
	public LineController (Context ctx) {
		this.context = ctx;
		mNetworkThread = new NetworkThread<ServerResponse>(context, ServerResponse.class);
		GsonBuilder gb = new GsonBuilder();
		// serializeNulls keeps fields that are null in the posted JSON instead of dropping them.
		gb.serializeNulls();
		gson = gb.create();		
	}
	
	public ServerResponse getServerResponseCache() {
		return serverResponseCache;
	}

	public void setServerResponseCache(ServerResponse serverResponseCache) {
		this.serverResponseCache = serverResponseCache;
	}
	
	/**
	 * After this, getNextQuestion and getCurrentQuestion post no body, while getPrevQuestion and
	 * getSpecificQuestion send nothing at all.
	 */
	public void resetProgress() {
		this.serverResponseCache = null;
	}
		
	public void getNextQuestion(INetworkListner<ServerResponse> responseListner) {
		mNetworkThread = new NetworkThread<ServerResponse>(context, ServerResponse.class, responseListner);
		if (serverResponseCache == null) {
			mNetworkThread.execute(new PostRequest("http://api.example/line_selector_cms/services/questions/next.json", null));
		} else {
			mNetworkThread.execute(new PostRequest("http://api.example/line_selector_cms/services/questions/next.json", gson.toJson(serverResponseCache.getSubmittedData())));
		}
	}

	public void getCurrentQuestion(INetworkListner<ServerResponse> responseListner) {
		mNetworkThread = new NetworkThread<ServerResponse>(context, ServerResponse.class, responseListner);
		if (serverResponseCache == null) {
			mNetworkThread.execute(new PostRequest("http://api.example/line_selector_cms/services/questions/get.json", null));
		} else {
			mNetworkThread.execute(new PostRequest("http://api.example/line_selector_cms/services/questions/get.json", gson.toJson(serverResponseCache.getSubmittedData())));
		}
	}
	
	/**
	 * When no response is cached the thread is created but never executed, so no request goes out.
	 */
	public void getPrevQuestion(INetworkListner<ServerResponse> responseListner) {
		mNetworkThread = new NetworkThread<ServerResponse>(context, ServerResponse.class, responseListner);
		if (serverResponseCache != null) {
			mNetworkThread.execute(new PostRequest("http://api.example/line_selector_cms/services/questions/prev.json", gson.toJson(serverResponseCache.getSubmittedData())));
		}
	}
	
	/**
	 * Runs only when a response is cached, yet the request body is null; the question is chosen
	 * only by the id in the URL.
	 */
	public void getSpecificQuestion(INetworkListner<ServerResponse> responseListner, String questionId) {
		mNetworkThread = new NetworkThread<ServerResponse>(context, ServerResponse.class, responseListner);
		if (serverResponseCache != null) {
			// For questionId "12" the path ends in "view/12.json"; the id is inserted as given,
			// without encoding.
			String  url = "http://api.example/line_selector_cms/services/questions/view/[QuestionId].json".replace("[QuestionId]", questionId);
			mNetworkThread.execute(new PostRequest(url, null));
		}
	}
	
	public void getStoreViaLatLang(INetworkListner<Store[]> responseListner, String lat, String lang, String distance){
		NetworkThread<Store[]> storeThread = new NetworkThread<Store[]>(context, Store[].class, responseListner);
		// Each placeholder is replaced in turn; lat "40.1", lang "-75.2", distance "25" give
		// "lat=40.1&long=-75.2&distance=25".
		String url = "http://stores.example/store_locator_mobile.php?lat=[lat]&long=[lang]&distance=[distance]".replace("[lat]", lat).replace("[lang]", lang).replace("[distance]", distance);
		Log.d("debug",  ""  + url);
		storeThread.execute(new GetRequest(url, null));
	}
	
	public void getStoreViaZipCode(INetworkListner<Store[]> responseListner, String zipCode, String distance){
		NetworkThread<Store[]> storeThread = new NetworkThread<Store[]>(context, Store[].class, responseListner);
		// The zip code is inserted without URL encoding, so spaces or "&" in it would change the
		// query.
		String url = "http://stores.example/store_locator.php?is_mobile=true&search_term=[zip]&distance=[distance]".replace("[zip]", zipCode).replace("[distance]", distance);
		storeThread.execute(new GetRequest(url, null));
	}
	
}
