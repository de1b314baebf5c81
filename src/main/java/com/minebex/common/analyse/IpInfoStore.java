package com.minebex.common.analyse;

import com.minebex.common.analyse.bean.IpResult;

/**
 * Keeps the last public IP info looked up by Analytics.fetchPublicIp.
 */
public class IpInfoStore {
    /**
     * One shared store for the whole process.
     */
    private static final IpInfoStore INSTANCE = new IpInfoStore();
    /**
     * volatile, so a save on one thread is seen by readers on others; null until the first save.
     */
    private volatile IpResult.IpInfo info;

    public static IpInfoStore getInstance() {
        return INSTANCE;
    }

    public void save(IpResult.IpInfo info) {
        this.info = info;
    }

    public IpResult.IpInfo get() {
        return info;
    }
}
