package com.valsaro.minebex.analyse;

/**
 * Receives the url and event name.
 */
public interface AnalyseCallback {

    void onCallback(String url, String eventName);

}
