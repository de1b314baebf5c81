package com.valsaro.minebex.analyse;

/**
 * Receives the log lines and events AnalyticsDispatcher hands on, with the module (tag) they
 * belong to.
 */
public interface AnalyseCallback {

    void onLog(String moduleName, String msg);

}
