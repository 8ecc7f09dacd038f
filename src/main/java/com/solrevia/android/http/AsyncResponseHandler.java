/*
 * Turns the background-thread listener callbacks into main-thread calls of the four abstract hooks
 * by posting each one to a Handler on the main looper. True maps to onStart, false to onFinish, an
 * entity to onSuccess with its body as a UTF-8 string, and a Throwable to onFailure. Posts run in
 * order, so the hooks run in the order the callbacks arrived.
 */
package com.solrevia.android.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * 把后台线程上的请求结果转到主线程：onStart、onSuccess或onFailure、onFinish
 */
public abstract class AsyncResponseHandler implements AsyncResponseListener {

    private final Handler handler = new Handler(Looper.getMainLooper());

    protected abstract void onStart();

    protected abstract void onFinish();

    protected abstract void onSuccess(String content);

    protected abstract void onFailure(Throwable error);

    @Override
    public void onResponseReceived(HttpEntity entity) {
        try {
            // The body is read on the calling thread before posting, so the main thread does no
            // network I/O; if the read fails, the error is passed to onFailure instead.
            final String content = EntityUtils.toString(entity, "UTF-8");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(content);
                }
            });
        } catch (IOException e) {
            onResponseReceived(e);
        }
    }

    @Override
    public void onResponseReceived(final Throwable result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(result);
            }
        });
    }

    @Override
    public void onResponseReceived(final boolean result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (result) {
                    onStart();
                } else {
                    onFinish();
                }
            }
        });
    }
}
