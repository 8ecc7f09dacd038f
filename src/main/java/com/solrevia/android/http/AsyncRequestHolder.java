/*
 * Pairs an HTTP request with the listener that should hear about its response. Both are fixed at
 * construction and read back through two getters.
 */
package com.solrevia.android.http;

import org.apache.http.HttpRequest;

/**
 * 异步请求及其监听的持有类
 */
public class AsyncRequestHolder {

    private HttpRequest request;
    private AsyncResponseListener listener;

    public AsyncRequestHolder(HttpRequest request, AsyncResponseListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public HttpRequest getRequest() {
        return request;
    }

    public AsyncResponseListener getListener() {
        return listener;
    }
}
