/*
 * Wraps one shared Gson instance. Both fromJson variants return null instead of throwing on
 * malformed input, so callers cannot tell a parse failure from a JSON null.
 */
package com.minebex.android.hbrouter.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson shortcuts shared by the router and its users.
 */
public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Takes a Type so generic targets, such as lists, keep their element type.
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
