package com.valsaro.dns.dnscache;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Host checks for the DNS cache.
 */
public class DnsUtils {

    private static final Set<String> excludedHosts = new HashSet<>();

    /** Hosts that always go through system DNS. */
    public static synchronized void addExcluded(String host) {
        if (!TextUtils.isEmpty(host)) {
            excludedHosts.add(host.toLowerCase());
        }
    }

    /** True for hosts that must not be cached: excluded ones, IP literals and localhost. */
    public static synchronized boolean isExcluded(String host) {
        if (TextUtils.isEmpty(host)) {
            // Null or empty counts as excluded, so resolve returns null for it.
            return true;
        }
        String h = host.toLowerCase();
        return excludedHosts.contains(h) || isIpLiteral(h) || "localhost".equals(h);
    }

    public static boolean isIpLiteral(String host) {
        return host != null && (host.matches("\\d{1,3}(\\.\\d{1,3}){3}") || host.indexOf(':') >= 0);
    }

    /** Strips the brackets of an IPv6 literal and surrounding spaces. */
    public static String normalizeIp(String ip) {
        if (ip == null) {
            return null;
        }
        String s = ip.trim();
        if (s.startsWith("[") && s.endsWith("]")) {
            // " [::1] " gives "::1"; a lone bracket is left in place.
            s = s.substring(1, s.length() - 1);
        }
        return s;
    }
}
