/*
 * Holds request parameters in a concurrent map and renders them three ways: as a signing string, a
 * URL-encoded form query, or a sorted raw query string. put ignores null keys and values, which
 * also keeps ConcurrentHashMap from rejecting them. A later put with the same key overwrites the
 * earlier value.
 */
package com.valsaro.minebex.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求参数容器，可生成签名串和查询串
 */
public class RequestParams {
    private Map<String, String> params = new ConcurrentHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public String get(String key) {
        return params.get(key);
    }

    /**
     * Concatenates each key and then its value in ascending key order with no separators, so {b=2,
     * a=1} gives "a1b2". Sorting makes the result independent of map iteration order.
     */
    private String signString() {

        StringBuilder stringBuilder = new StringBuilder();
        Object[] keys = params.keySet().toArray();
        Arrays.sort(keys);
        for (Object key : keys) {
            stringBuilder.append(key).append(params.get(key));
        }
        return stringBuilder.toString();
    }

    /**
     * Encodes names and values as UTF-8 form data joined by '&' in map iteration order, which is
     * unspecified. An empty map gives "".
     */
    private String toEncodedQuery() throws UnsupportedEncodingException {
        StringBuilder encodedParams = new StringBuilder();
        for (String key : params.keySet()) {
            String encodedName = URLEncoder.encode(key, "UTF-8");
            String encodedValue = URLEncoder.encode(params.get(key), "UTF-8");
            if (encodedParams.length() > 0) {
                encodedParams.append("&");
            }
            encodedParams.append(encodedName).append("=").append(encodedValue);
        }
        return encodedParams.toString();
    }

    /**
     * true returns the signing string and false the encoded query. An encoding failure yields an
     * empty string.
     */
    public String build(boolean isSign) {
        String result;
        if (isSign) {
            result = signString();
        } else {
            try {
                result = toEncodedQuery();
            } catch (UnsupportedEncodingException e) {
                result = "";
            }
        }
        return result;
    }

    /**
     * Uses sorted keys and raw, unencoded values, with '?' before the first pair. For example,
     * {b=2, a=1} gives "?a=1&b=2", and an empty map gives "".
     */
    public String toQueryString() {
        StringBuilder builder = new StringBuilder();
        String[] keys = params.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        for (String key : keys) {
            String value = params.get(key);
            if (builder.length() > 0) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            builder.append(key).append("=").append(value);

        }
        return builder.toString();
    }
}
