package com.minebex.common.analyse.callback;

/**
 * An activity that names the type of the app's stop event ("sys_out") when it is the last one to stop.
 * listener.AnalyseListener is this type.
 */
public interface AnalyseListener {
    /**
     * Its result becomes the event type recorded when this activity is the last to stop.
     */
    String stopEventType();
}
