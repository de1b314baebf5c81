/*
 * The tracking interface. Its default methods only forward: trackEvent with a location goes to
 * trackEventWithLocation, track goes to trackEvent, and onPageEnd goes to trackPageEnd. An
 * implementation therefore needs to supply only the abstract methods.
 */
package com.minebex.common.analyse;

import android.app.Activity;

import java.util.Map;

/**
 * The tracking calls the app makes through Analytics.getTracker().
 */
public interface Tracker {
    void onActivityStart(Activity activity);

    void onActivityStop(Activity activity);

    void trackEvent(String eventName, Map<String, Object> params);

    void trackEventWithLocation(String eventName, Map<String, Object> params, String location);

    default void trackEvent(String eventName, Map<String, Object> params, String location) {
        trackEventWithLocation(eventName, params, location);
    }

    default void track(String eventName, Map<String, Object> params) {
        trackEvent(eventName, params);
    }

    void trackPageStart(String page);

    void trackPageEnd(String page);

    default void onPageEnd(String page) {
        trackPageEnd(page);
    }

    void trackClick(String title, Map<String, Object> params);

    void setUserInfo(String nzId);

    String getDeviceInfo(boolean force);

    void setEnabled(boolean enabled);
}
