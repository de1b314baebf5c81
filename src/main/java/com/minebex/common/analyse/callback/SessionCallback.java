package com.minebex.common.analyse.callback;

/**
 * Receives the user/device info of the session. config.SessionCallback is this type.
 */
public interface SessionCallback {
    void log(String info);

    /**
     * onUserInfo forwards to log, so implementing log handles both.
     */
    default void onUserInfo(String info) {
        log(info);
    }
}
