package com.valsaro.android.ads.config;

import com.valsaro.android.ads.AdsResult;

/** Fetches the ads of some positions, turns one ad's JSON into the app's model, and takes the result. */
public interface AdsLoader {
    /**
     * Called on the factory's executor; a null or empty reply means no ads.
     */
    String requestAds(int[] mark);

    /**
     * Gets one ad object's JSON; returning null drops that ad.
     */
    Object parseAds(String json);

    void onAdsLoaded(AdsResult ads);
}
