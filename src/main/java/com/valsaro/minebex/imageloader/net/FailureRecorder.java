package com.valsaro.minebex.imageloader.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers, per image URL, the time of its last failed fetch and the IP it was fetched from.
 */
public class FailureRecorder {
    private static final FailureRecorder INSTANCE = new FailureRecorder();
    /**
     * Concurrent maps because fetches record and read from several threads. Entries are never
     * removed, so both maps grow with each distinct failed URL.
     */
    private final Map<String, Long> failureTimes = new ConcurrentHashMap<>();
    private final Map<String, String> failureIps = new ConcurrentHashMap<>();

    public static FailureRecorder getInstance() {
        return INSTANCE;
    }

    public void recordFailureTime(String url, long time) {
        failureTimes.put(url, time);
    }

    public void recordFailureIp(String url, String ip) {
        failureIps.put(url, ip);
    }

    public Long getFailureTime(String url) {
        // Null when the URL never failed.
        return failureTimes.get(url);
    }

    public String getFailureIp(String url) {
        return failureIps.get(url);
    }
}
