/*
 * Process-wide static switches for the custom resolver: isHttpDnsEnabled decides whether lookups
 * try the DNS cache first, and debugLog adds per-lookup output; setters affect all later lookups.
 */
package com.valsaro.minebex.imageloader.okhttp;

public class HttpDnsConfig {

    private static boolean httpDnsEnabled = true;
    public static boolean debugLog = false;
    private static boolean fallbackEnabled = true;
    public static String cdnHost1 = "b1.images.example";
    public static String cdnHost2 = "b2.images.example";

    public static boolean isHttpDnsEnabled() {
        return httpDnsEnabled;
    }

    public static void setHttpDnsEnabled(boolean enabled) {
        httpDnsEnabled = enabled;
    }

    public static void setDebugLog(boolean enabled) {
        debugLog = enabled;
    }

}
