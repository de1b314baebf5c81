package com.valsaro.minebex.ad;

/**
 * EventBus event: ads of one type were loaded (success) or failed.
 */
public class AdsEvent {

    public boolean success;

    /**
     * Null unless the sender sets it; success defaults to false.
     */
    public MineBexAdsManager.AdsType type;
}
