package com.valsaro.minebex.ad;

import com.valsaro.android.ads.AdsResult;

/**
 * EventBus event: the ads factory loaded a result.
 */
public class AdsLoadedEvent {

    public AdsResult ads;

    public AdsLoadedEvent(AdsResult ads) {
        // Keeps the result as given; null isn't checked.
        this.ads = ads;
    }
}
