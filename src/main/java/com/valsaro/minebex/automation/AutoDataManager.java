package com.valsaro.minebex.automation;

/**
 * Switch for the automatic click tracking debug mode: when on, each tracked click shows the
 * parameters it sent in a toast.
 */
public enum AutoDataManager {
    /**
     * The enum gives a single instance. debug can be set directly or through debug(boolean).
     */
    INSTANCE;

    public boolean debug;

    public static AutoDataManager getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return debug;
    }

    public void debug(boolean debug) {
        this.debug = debug;
    }
}
