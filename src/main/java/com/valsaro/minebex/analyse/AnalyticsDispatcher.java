package com.valsaro.minebex.analyse;

public final class AnalyticsDispatcher implements AnalyseCallback {

    private static AnalyticsDispatcher instance = new AnalyticsDispatcher();

    /**
     * Set later through setDelegate. Sends made before a delegate is set are dropped.
     */
    private AnalyseCallback delegate;

    public static AnalyticsDispatcher getInstance() {
        return instance;
    }

    private AnalyticsDispatcher() {
    }

    public void setDelegate(AnalyseCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void send(String url, String eventLog) {
        // Without a delegate, send does nothing.
        if (delegate != null) {
            delegate.send(url, eventLog);
        }
    }

}
