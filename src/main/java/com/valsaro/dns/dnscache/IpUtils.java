/*
 * Cuts away a scheme, then a path, then IPv6 brackets or a single port colon, in that order,
 * leaving only the host part.
 */
package com.valsaro.dns.dnscache;

/**
 * Takes the bare address out of "scheme://ip:port/path", "ip:port" or a plain ip.
 */
public class IpUtils {
    public static String parseIp(String address) {
        if (address == null) {
            return null;
        }
        String s = address.trim();
        int scheme = s.indexOf("://");
        if (scheme >= 0) {
            s = s.substring(scheme + 3);
        }
        int slash = s.indexOf('/');
        if (slash >= 0) {
            s = s.substring(0, slash);
        }
        if (s.startsWith("[")) {
            int end = s.indexOf(']');
            return end > 0 ? s.substring(1, end) : s;
        }
        int colon = s.indexOf(':');
        if (colon >= 0 && colon == s.lastIndexOf(':')) {
            s = s.substring(0, colon);
        }
        return s;
    }
}
