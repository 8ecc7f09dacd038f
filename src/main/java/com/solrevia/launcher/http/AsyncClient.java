package com.solrevia.launcher.http;

import android.content.Context;

import com.solrevia.android.http.AsyncHttpClient;
import com.solrevia.android.http.AsyncRequestParams;
import com.solrevia.android.http.AsyncResponseHandler;

public class AsyncClient {

	public static final String BASE_URL = "http://203.0.113.10:9527/";
	public static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(Context context, String url, AsyncRequestParams params,
			AsyncResponseHandler responseHandler) {
		client.get(context, BASE_URL + url, params, responseHandler);
	}

}
