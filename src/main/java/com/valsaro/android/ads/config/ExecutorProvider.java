package com.valsaro.android.ads.config;

import java.util.concurrent.ExecutorService;

/** The thread pool ads are loaded on. */
public interface ExecutorProvider {
    /**
     * BaseAdsFactory.load calls this on every load and runs the request there.
     */
    ExecutorService getExecutor();
}
