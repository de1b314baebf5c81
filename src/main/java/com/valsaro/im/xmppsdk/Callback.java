package com.valsaro.im.xmppsdk;

/** Told by BXmppManager when a connect finds the session already connected and logged in. */
public interface Callback {
    /**
     * connected is the session's state when BXmppManager calls back.
     */
    void notifyConnectStateChange(boolean connected);
}
