/*
 * Single shared forwarder that routes every log call to one replaceable AnalyseCallback. send, log
 * and trackEvent all become onLog calls, passing their first argument as the module name and their
 * second as the message.
 */
package com.valsaro.minebex.analyse;

public final class AnalyticsDispatcher implements AnalyseCallback {

    private static AnalyticsDispatcher instance = new AnalyticsDispatcher();

    private AnalyseCallback delegate;

    public static AnalyticsDispatcher getInstance() {
        return instance;
    }

    private AnalyticsDispatcher() {
    }

    /**
     * Replaces any earlier delegate; passing null turns forwarding off, so later calls are
     * dropped.
     */
    public void setDelegate(AnalyseCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onLog(String moduleName, String msg) {
        // Without a delegate, nothing is handed on.
        if (delegate != null) {
            delegate.onLog(moduleName, msg);
        }
    }

    public void send(String url, String eventLog) {
        onLog(url, eventLog);
    }

    public void log(String tag, String msg) {
        onLog(tag, msg);
    }

    public void trackEvent(String eventName, String json) {
        onLog(eventName, json);
    }

}
