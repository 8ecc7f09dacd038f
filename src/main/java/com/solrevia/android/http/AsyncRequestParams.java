/*
 * Collects query parameters in insertion order and joins them into a UTF-8 URL-encoded query
 * string for AsyncHttpClient.get.
 */
package com.solrevia.android.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，按加入顺序组成URL编码的查询串
 */
public class AsyncRequestParams {

    /**
     * A LinkedHashMap keeps insertion order; putting an existing key replaces its value but keeps
     * its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public String getParamString() {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // An ampersand goes before every pair but the first, and no params give the empty
                // string; for example, a=1 and b="x y" give a=1&b=x+y.
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
