/*
 * Keeps a process-wide map from host name to the text form of the address it was last resolved to,
 * safe to read and write from several threads.
 */
package com.valsaro.minebex.net;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers the address each host was last routed to.
 */
public class RouteUtils {

    private static final ConcurrentHashMap<String, String> routeIps = new ConcurrentHashMap<>();

    public static void setRouteIp(String hostname, List<InetAddress> addresses) {
        // Only the first address is kept. Null or empty input leaves any earlier entry for the
        // host in place.
        if (hostname != null && addresses != null && !addresses.isEmpty() && addresses.get(0) != null) {
            routeIps.put(hostname, addresses.get(0).getHostAddress());
        }
    }

    public static String getRouteIp(String hostname) {
        // Null comes back both for a null host and for a host never recorded.
        return hostname == null ? null : routeIps.get(hostname);
    }
}
