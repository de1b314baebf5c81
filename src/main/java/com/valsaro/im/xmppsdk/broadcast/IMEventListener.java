package com.valsaro.im.xmppsdk.broadcast;

/** The connection events IMEventReceiver passes on (sent by BXmppManager as local broadcasts). */
public interface IMEventListener {
    /**
     * Spelled as declared; implementations must override this exact name.
     */
    void onLogining();

    void onConnect();

    void onAuthenticated();

    void onReconnecting();

    void onDisconnect();

    void onExceptionDisconnect();

    /** The login token was refused or has expired. */
    void tokenIsDisable();
}
