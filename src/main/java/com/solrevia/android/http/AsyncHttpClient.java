/*
 * Runs HTTP GET requests one at a time on a single background thread and reports each result
 * through AsyncResponseListener callbacks. get builds the URL from the parameters and queues send
 * on the executor. send calls the listener with true, then with the entity on a 2xx status or with
 * a Throwable otherwise, then with false. All requests share one DefaultHttpClient, which only
 * send uses, on the executor's thread.
 */
package com.solrevia.android.http;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步Http客户端：请求在后台线程上依次执行，结果交给AsyncResponseListener
 */
public class AsyncHttpClient {

    private final DefaultHttpClient httpClient = new DefaultHttpClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void get(Context context, String url, AsyncRequestParams params, AsyncResponseListener listener) {
        String query = params.getParamString();
        // An empty query leaves the URL unchanged, so no trailing '?' is added; for example,
        // "/icons" with query "a=1" becomes "/icons?a=1".
        final AsyncRequestHolder holder = new AsyncRequestHolder(new HttpGet(query.length() == 0 ? url : url + "?" + query), listener);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                send(holder);
            }
        });
    }

    private void send(AsyncRequestHolder holder) {
        AsyncResponseListener listener = holder.getListener();
        listener.onResponseReceived(true);
        try {
            HttpResponse response = httpClient.execute((HttpUriRequest) holder.getRequest());
            HttpEntity entity = response.getEntity();
            int status = response.getStatusLine().getStatusCode();
            if (status >= 200 && status < 300) {
                listener.onResponseReceived(entity);
            } else {
                // The body of a non-2xx response is consumed so its connection is released before
                // the error goes to the listener.
                EntityUtils.consume(entity);
                listener.onResponseReceived(new HttpResponseException(status, response.getStatusLine().getReasonPhrase()));
            }
        } catch (IOException e) {
            listener.onResponseReceived(e);
        }
        // The false call runs after a 2xx result, an HTTP error status and an IOException alike,
        // so the listener sees a finish after each start.
        listener.onResponseReceived(false);
    }
}
