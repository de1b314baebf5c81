/*
 * Converts objects to and from JSON with Gson; only parsing uses the shared configured instance.
 */
package com.valsaro.minebex.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public final class GsonUtils {

	private static Gson gson;

	/**
	 * Built lazily without synchronization; it writes nulls and leaves HTML characters unescaped.
	 */
	private static Gson getGson() {
		if (gson == null) {
			gson = new GsonBuilder()
					.serializeNulls()
					.disableHtmlEscaping()
					.create();
		}
		return gson;
	}

	public static String toJson(Object object) {
		// Uses a new default Gson rather than the configured one, so null fields are omitted and
		// HTML characters are escaped.
		return new Gson().toJson(object);
	}

	public static <T> T fromJson(String json, Type typeOfT) {
		return getGson().fromJson(json, typeOfT);
	}
}
