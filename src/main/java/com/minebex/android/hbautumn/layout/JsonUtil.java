/*
 * Converts between objects and JSON. toJson writes with one shared Gson that leaves HTML
 * characters unescaped. toMap turns maps, JSON strings, org.json objects or any other object into
 * a Map, using fastjson for the parsing step.
 */
package com.minebex.android.hbautumn.layout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class JsonUtil {
    private static Gson gson;

    private static Gson getGson() {
        if (gson == null) {
            // HTML escaping is off so characters such as < and = stay literal in the output.
            gson = new GsonBuilder().disableHtmlEscaping().create();
        }
        return gson;
    }

    /**
     * Always returns a map: a Map input is returned as is, strings and JSONObjects are parsed as
     * JSON text, other objects go through Gson first, and failures yield an empty map.
     */
    public static Map toMap(Object o) {
        Map map = new HashMap();
        if (o != null) {
            if (o instanceof Map) {
                // A Map argument is returned as the same instance, so changes made to the result
                // show up in the caller's map.
                map = (Map) o;
            } else {
                try {
                    String json;
                    if (o instanceof String) {
                        json = (String) o;
                    } else if (o instanceof JSONObject) {
                        json = o.toString();
                    } else {
                        // Other objects are first written out by the shared Gson and then read
                        // back, so the map's keys are the names Gson writes.
                        json = getGson().toJson(o);
                    }

                    map = (Map) JSON.parseObject(json,
                            new TypeReference<Map<String, Object>>() {
                            }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    public static String toJson(Object obj) {
        return getGson().toJson(obj);
    }
}
