package com.valsaro.android.ads.config;

/** Records that an ad was shown. */
public interface AdsRecorder {
    /**
     * Takes the id of the ad that was shown.
     */
    void record(long adId);
}
