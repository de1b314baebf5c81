/*
 * Static bridge from the image loader to the app: it supplies the app context, a connectivity
 * check, logging in debug mode only, and event tracking through the common analytics.
 */
package com.valsaro.minebex.imageloader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.valsaro.minebex.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The image loader's link to the app: its context, network state, logging and event tracking.
 */
public class Analytics {

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // Any failure while reading connectivity counts as offline.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static void log(String tag, String msg) {
        // Silent unless the loader's debugMode is on.
        if (ImageLoader.debugMode) {
            Log.d(tag, msg);
        }
    }

    public static void track(String event, Map<String, String> params) {
        try {
            // The params are copied into the Object-valued map that trackEvent takes. Any
            // Throwable, including one from null params, is only logged, so tracking never breaks
            // an image load.
            com.minebex.common.analyse.Analytics.getInstance().trackEvent(event, new HashMap<String, Object>(params));
        } catch (Throwable t) {
            Log.w("ImageLoader", "track " + event + " failed", t);
        }
    }
}
