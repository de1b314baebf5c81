package com.minebex.common.analyse;

/**
 * The page tracker under its library name: the app's com.valsaro.minebex.analyse.AnalyseTracker.
 */
public final class AnalyseTracker {
    private AnalyseTracker() {
    }

    /**
     * Returns the app's tracker itself and keeps no instance of its own.
     */
    public static com.valsaro.minebex.analyse.AnalyseTracker getTracker() {
        return com.valsaro.minebex.analyse.AnalyseTracker.getTracker();
    }
}
