/*
 * A single shared instance holds the latest index-page ads JSON. save keeps the JSON in a field
 * and writes it through KeyValueStore under one fixed key. get returns the field and reads the
 * stored copy only while the field is still null. The factory given to init supplies the Context
 * for disk access; without a factory, the application context is used.
 */
package com.valsaro.minebex.ad;

import android.app.Application;

import com.valsaro.android.ads.BaseAdsFactory;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.d.KeyValueStore;

/**
 * Keeps the last index page ads reply, in memory and on disk, so the home page can show ads
 * before the next request returns.
 */
public class IndexPageAdsCache {

    private static final String KEY = "index_page_ads";

    private static IndexPageAdsCache instance;

    private final BaseAdsFactory factory;
    private String json;

    private IndexPageAdsCache(BaseAdsFactory factory) {
        this.factory = factory;
    }

    /**
     * Only the first call sets the factory. Later calls are ignored, including calls made after
     * getInstance has already created an instance without a factory.
     */
    public static synchronized void init(BaseAdsFactory factory) {
        if (instance == null) {
            instance = new IndexPageAdsCache(factory);
        }
    }

    public static synchronized IndexPageAdsCache getInstance() {
        if (instance == null) {
            instance = new IndexPageAdsCache(null);
        }
        return instance;
    }

    public BaseAdsFactory getFactory() {
        return factory;
    }

    private Application context() {
        return factory != null ? factory.getContext() : AppContext.getApplication();
    }

    public synchronized void save(String json) {
        this.json = json;
        KeyValueStore.put(context(), KEY, json);
    }

    public synchronized String get() {
        // Each get reads the store again for as long as the field is still null.
        if (json == null) {
            json = KeyValueStore.get(context(), KEY);
        }
        return json;
    }
}
