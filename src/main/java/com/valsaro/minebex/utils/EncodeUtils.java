package com.valsaro.minebex.utils;

import android.util.Base64;

/**
 * URL-safe Base64 without padding or line breaks.
 */
public class EncodeUtils {

    public static String encode(byte[] data) {
        // For example, bytes {0xFB, 0xFF} give "-_8" instead of "+/8=".
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
