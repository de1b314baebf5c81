package com.valsaro.minebex.ad;

import android.app.Activity;

/**
 * Keeps the ads of a screen fresh: when a screen starts and the ads were last loaded longer ago
 * than the refresh interval, all ads are loaded again.
 */
public class AdsProcessor {

    /** Ads are loaded again at most this often (ms). */
    public static final long REFRESH_INTERVAL = 10 * 60 * 1000;

    /**
     * Static, so shared by every screen: at most one refresh per 600000 ms (10 minutes) app-wide;
     * starting at 0, the first start always refreshes.
     */
    private static long lastRefreshTime;

    private Activity activity;

    public AdsProcessor(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        if (activity == null) {
            return;
        }
        long now = System.currentTimeMillis();
        synchronized (AdsProcessor.class) {
            // Checked and updated together under the lock, so screens starting at once trigger one
            // refresh.
            if (now - lastRefreshTime < REFRESH_INTERVAL) {
                return;
            }
            lastRefreshTime = now;
        }
        MineBexAdsManager.getInstance().refreshAllAds();
    }

    public void release() {
        // After release, start does nothing.
        activity = null;
    }
}
