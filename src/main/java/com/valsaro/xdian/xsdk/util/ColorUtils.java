/*
 * Parses color strings, returning a fallback color when the input is empty or can't be parsed.
 */
package com.valsaro.xdian.xsdk.util;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtils {
    public static int parseColorOrDefault(String strColor){
        return parseColorOrFallback(strColor, "#333333");
    }

    public static int parseColorOrFallback(String strColor, String fallbackColor){
        // The fallback is parsed outside the try, so an invalid fallback throws to the caller;
        // input "#12" with a valid fallback returns the fallback.
        int color = Color.parseColor(fallbackColor);
        if(!TextUtils.isEmpty(strColor)){
            try{
                color = Color.parseColor(strColor);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return color;
    }
}
