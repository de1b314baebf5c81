/*
 * Turns JSON text into java.util maps and lists using org.json: parse reads one value with
 * JSONTokener, convert walks it recursively, and parseMap keeps the result only when it is an
 * object.
 */
package com.minebex.common.analyse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Parses JSON text into plain maps, lists, strings, numbers and booleans.
 */
public class JsonParser {

    /** Returns a Map, a List or a plain value; null when the text is empty or not JSON. */
    public static Object parse(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            // Any exception while parsing is caught and reported as null, the same result as empty
            // input.
            return convert(new JSONTokener(json).nextValue());
        } catch (Exception e) {
            return null;
        }
    }

    /** Returns the object's entries; an empty map when the text is not a JSON object. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> parseMap(String json) {
        Object value = parse(json);
        // Arrays and plain values also give an empty map, so callers can read the result without a
        // null check.
        return value instanceof Map ? (Map<String, Object>) value : new HashMap<String, Object>();
    }

    /**
     * Replaces org.json containers with HashMap and ArrayList at every depth, e.g. {"a":[1,null]}
     * becomes a map whose "a" is a list holding 1 and null.
     */
    private static Object convert(Object value) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, convert(object.opt(key)));
            }
            return map;
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.opt(i)));
            }
            return list;
        } else if (value == JSONObject.NULL) {
            // JSONObject.NULL becomes Java null inside maps and lists as well as at the top level.
            return null;
        }
        return value;
    }
}
