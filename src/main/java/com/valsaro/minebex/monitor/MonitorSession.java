package com.valsaro.minebex.monitor;

import java.util.UUID;

/**
 * Id of this run of the app, sent with every monitor log so the logs of one run can be grouped.
 */
public class MonitorSession {

    private static String sessionId = newId();

    private static String newId() {
        // A random UUID with its four dashes removed: 36 characters become 32.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Synchronized with renew, so readers see the latest id.
     */
    public static synchronized String getSessionId() {
        return sessionId;
    }

    /** Starts a new session, e.g. when the app comes back after a long time in the background. */
    public static synchronized void renew() {
        sessionId = newId();
    }
}
