/*
 * Holds a channel and a udid as process-wide static values that callers set, and answers network
 * questions from the active network that ConnectivityManager reports.
 */
package com.valsaro.android.update.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The device facts the update library reports and checks. */
public class DeviceConfig {
    /**
     * Null until setChannel is called; the class never fills it by itself, and the same holds for
     * udid.
     */
    private static String channel;
    private static String udid;

    public static void setChannel(String value) {
        channel = value;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setUdid(String value) {
        udid = value;
    }

    public static String getUdid() {
        return udid;
    }

    public static boolean isOnline(Context context) {
        NetworkInfo info = activeNetwork(context);
        // No active network (null) counts as offline, and so does a network that exists but is not
        // connected.
        return info != null && info.isConnected();
    }

    public static boolean isWiFiAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, so both checks
        // above answer false instead of failing.
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }
}
