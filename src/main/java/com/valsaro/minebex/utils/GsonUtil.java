/*
 * Serializes and parses JSON through one lazily built shared Gson that keeps null fields and does
 * not escape HTML characters. The methods ending in "Safe" swallow every Throwable and return
 * null. The other parse methods let Gson's exceptions reach the caller. toJson4 uses a fresh
 * default Gson, so its output differs from the shared configuration.
 */
package com.valsaro.minebex.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Type;

/**
 * Gson工具类
 */
public final class GsonUtil {

    /**
     * Built on the first getGson call and then reused by every parse method here.
     */
    private static Gson gson = null;

    public static Gson getGson() {
        if(gson == null)
            gson =  new GsonBuilder()
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();

        return gson;
    }

    public static String toJson4(Object obj) {
		// A default Gson omits null fields and escapes HTML characters, unlike the instance from
		// getGson.
		return new Gson().toJson(obj);
    }

    public static <T> T fromJsonSafe(String json, Class<T> clazz) {
        T ret = null;
        try {
            ret = getGson().fromJson(json, clazz);
        }catch (IncompatibleClassChangeError e) {
            e.printStackTrace();
            CrashReport.postCatchedException(new IncompatibleClassChangeError("clazzName:" + clazz.getSimpleName() + "; json:" + json));
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (Throwable ignored){

        }
        return ret;
    }

    public static <T> T fromJson3(String json, Class<T> clazz) {
        T ret = null;
        ret = getGson().fromJson(json, clazz);
        return ret;
    }

    public static <T> T fromJsonType(String json, Type type) {
        T ret = null;
        ret = getGson().fromJson(json, type);
        return ret;
    }

    public static <T> T fromJsonElementSafe(JsonElement element, Type type) {
        T ret = null;
        try {
            // Works on an already parsed tree. Any Exception or Error becomes a null return, the
            // same way fromJsonSafe reports failure.
            ret =  getGson().fromJson(element, type);
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Throwable ignored){

        }
        return ret;
    }

    public static <T> T fromJsonElement(JsonElement element, Type type) {
        return getGson().fromJson(element, type);
    }
}
