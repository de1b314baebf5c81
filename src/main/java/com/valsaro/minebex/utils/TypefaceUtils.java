/*
 * Always returns the platform default typeface; the style argument, including the BOLD passed by
 * the one-argument overload, is ignored.
 */
package com.valsaro.minebex.utils;

import android.content.res.Resources;
import android.graphics.Typeface;

public class TypefaceUtils {

    public static Typeface getDefaultTypeface(Resources resources){
        return getDefaultTypeface(resources,Typeface.BOLD);

    }

    public static Typeface getDefaultTypeface(Resources resources,int style){
        return Typeface.DEFAULT;

    }
}
