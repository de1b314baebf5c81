/*
 * Converts between a URL query string and an ordered map. Each key and value is decoded or encoded
 * with Android's Uri helpers.
 */
package com.minebex.android.hbrouter.util;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Splits a URL query into a map and joins a map back into a URL-encoded query.
 */
public final class MapQuery {
    private MapQuery() {
    }

    /**
     * Pairs are split on '&', and empty pairs are skipped. Only the first '=' splits a pair, and a
     * pair with no '=' gets an empty value, so "a=1&&b&c=x=y" gives {a:"1", b:"", c:"x=y"}. A
     * repeated key keeps its first position in the LinkedHashMap but takes the last value. Null or
     * empty input gives an empty map.
     */
    public static Map<String, String> splitQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int idx = pair.indexOf('=');
            String key = idx < 0 ? pair : pair.substring(0, idx);
            String value = idx < 0 ? "" : pair.substring(idx + 1);
            map.put(Uri.decode(key), Uri.decode(value));
        }
        return map;
    }

    /**
     * Entries are joined with '&' in the map's iteration order, so an empty map gives "". A null
     * value is written as "key=", and a null key becomes the encoded text "null".
     */
    public static String urlEncodeUTF8(Map<?, ?> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(Uri.encode(String.valueOf(entry.getKey())))
                    .append('=')
                    .append(entry.getValue() == null ? "" : Uri.encode(String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }
}
