/*
 * Sends GET requests through one shared AsyncHttpClient, prefixing each relative path with the
 * icon server base.
 */
package com.solrevia.launcher.http;

import android.content.Context;

import com.solrevia.android.http.AsyncHttpClient;
import com.solrevia.android.http.AsyncRequestParams;
import com.solrevia.android.http.AsyncResponseHandler;

public class AsyncClient {

	public static final String BASE_URL = "http://203.0.113.10:9527/";
	public static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * The relative url is appended directly, so any replacement base must end with "/" as BASE_URL
	 * does.
	 */
	public static void get(Context context, String url, AsyncRequestParams params,
			AsyncResponseHandler responseHandler) {
		// 系统属性solrevia.icon.server可以把图标服务器指向别处（如本机的替身服务器）
		client.get(context, System.getProperty("solrevia.icon.server", BASE_URL) + url, params, responseHandler);
	}

}
