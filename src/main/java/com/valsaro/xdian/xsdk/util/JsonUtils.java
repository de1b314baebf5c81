/*
 * Builds a one-property JSON object from a source object.
 */
package com.valsaro.xdian.xsdk.util;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * json辅助类
 */
public class JsonUtils {

    /**
     * 仅获取对象的某个属性
     *
     * @param src 原JsonObject
     * @param key  被保留的属性
     */
    public static JsonObject pickProperty(JsonObject src, String key) {
        // An empty key, a null or empty source, or an absent key all give null, so callers get
        // either a single-member object or null, never an empty object.
        if (TextUtils.isEmpty(key) || src == null || src.size() == 0) {
            return null;
        }
        JsonElement element = src.get(key);
        if (element != null) {
            JsonObject dest = new JsonObject();
            dest.add(key, element);
            return dest;
        } else {
            return null;
        }
    }

}
