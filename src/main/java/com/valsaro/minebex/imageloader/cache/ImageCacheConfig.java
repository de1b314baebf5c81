package com.valsaro.minebex.imageloader.cache;

import com.valsaro.minebex.imageloader.okhttp.HttpDnsConfig;

/**
 * Switches of the image cache and CDN hosts, set from the app's remote config.
 */
public class ImageCacheConfig {
    private static final ImageCacheConfig INSTANCE = new ImageCacheConfig();
    /**
     * Written from the remote-config path and read in RequestInterceptor on OkHttp threads;
     * volatile lets later requests see a change without locking.
     */
    private volatile boolean hostSwitchOpen;

    public static ImageCacheConfig getInstance() {
        return INSTANCE;
    }

    public boolean isHostSwitchOpen() {
        return hostSwitchOpen;
    }

    public void setHostSwitchOpen(boolean open) {
        hostSwitchOpen = open;
    }

    /** The other of the two CDN hosts, or null for a host that is not one of them. */
    public String backupHost(String host) {
        if (HttpDnsConfig.cdnHost1.equals(host)) {
            return HttpDnsConfig.cdnHost2;
        }
        if (HttpDnsConfig.cdnHost2.equals(host)) {
            return HttpDnsConfig.cdnHost1;
        }
        // Any other host, null included, gets null, and the interceptor then leaves the request
        // unchanged.
        return null;
    }
}
