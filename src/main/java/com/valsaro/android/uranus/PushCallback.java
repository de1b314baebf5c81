package com.valsaro.android.uranus;

/** Receives what a push channel delivers: its client id (token) and messages. */
public interface PushCallback {
    /**
     * Receives the client id the channel assigned, used as its token.
     */
    void onClientId(String clientId);

    void onMessage(String message);
}
