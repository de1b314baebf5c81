/*
 * Null-safe helpers for Gson objects.
 */
package com.valsaro.minebex.hbhotplugui.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class JsonUtils {
	/**
	 * Values stay as JsonElement and are not converted. A null input gives an empty map.
	 */
	public static Map<String, Object> toMap(JsonObject obj) {
		Map<String, Object> stringObjectMap = new HashMap<String, Object>();
		if (obj != null) {
			for (Map.Entry<String, JsonElement> item : obj.entrySet()) {
				stringObjectMap.put(item.getKey(), item.getValue());
			}
		}
		return stringObjectMap;
	}

	public static boolean isEmpty(JsonObject obj) {
		return obj == null || obj.size() <= 0;
	}

	/**
	 * A null or empty object reports false for any key, so callers need no separate null check.
	 */
	public static boolean has(JsonObject object, String key) {
		return !JsonUtils.isEmpty(object) && object.has(key);
	}
}
