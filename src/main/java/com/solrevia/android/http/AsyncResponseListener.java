package com.solrevia.android.http;

import org.apache.http.HttpEntity;

/**
 * 网络请求返回监听类
 */
public interface AsyncResponseListener {

    /**
     * 返回数据后调用此方法
     *
     * @param entity Http请求返回的数据
     */
    void onResponseReceived(HttpEntity entity);

    /**
     * Http请求收异常或者返回错误时调用
     *
     * @param result Http请求返回的错误
     */
    void onResponseReceived(Throwable result);

    /**
     * 返回状态时调用
     *
     * @param result Http请求返回的状态
     */
    void onResponseReceived(boolean result);

}
