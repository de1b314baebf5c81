/*
 * OkHttp event listener that logs each image call's duration or failure. The factory makes a new
 * listener for every call, so startTime always belongs to one call.
 */
package com.valsaro.minebex.imageloader.monitor;

import com.valsaro.minebex.imageloader.Analytics;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Event listener for image fetches: logs how long each call took and which ones failed.
 */
public class HttpMonitor extends EventListener {

    public static final EventListener.Factory eventFactory = new EventListener.Factory() {
        @Override
        public EventListener create(Call call) {
            return new HttpMonitor();
        }
    };

    /**
     * Set in callStart and read in callEnd; a start at 1000 and an end at 1250 log "took 250ms".
     */
    private long startTime;

    @Override
    public void callStart(Call call) {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void callEnd(Call call) {
        Analytics.log("HttpMonitor", call.request().url() + " took " + (System.currentTimeMillis() - startTime) + "ms");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        // Failures are logged with the exception but without a duration.
        Analytics.log("HttpMonitor", call.request().url() + " failed: " + ioe);
    }
}
