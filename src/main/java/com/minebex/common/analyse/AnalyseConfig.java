package com.minebex.common.analyse;

import com.minebex.common.analyse.config.EventFilter;
import com.minebex.common.analyse.config.EventProperties;
import com.minebex.common.analyse.config.JsonSerializer;
import com.minebex.common.analyse.config.SessionCallback;
import com.minebex.common.analyse.interceptor.EventInterceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app gives the analytics core: how to upload a batch, how to serialize it, and the
 * providers, filters and interceptors applied to each event.
 */
public interface AnalyseConfig {

    /** Posts one encoded batch for the given location; returns the HTTP status (0 on failure). */
    int upload(String content, String location);

    /**
     * Defaults to upload, with the type passed as the location.
     */
    default int send(String data, String type) {
        return upload(data, type);
    }

    JsonSerializer getSerializer();

    List<EventProperties> getEventProperties();

    /**
     * Null by default, which adds no plugins.
     */
    default List<com.minebex.common.analyse.plugin.EventProperties> createPlugins() {
        return null;
    }

    /** The configured property providers and plugins together. */
    default List<com.minebex.common.analyse.callback.EventProperties> getPropertyProviders() {
        // Providers come before plugins. Each getter is called twice here, so it should return the
        // same list both times.
        List<com.minebex.common.analyse.callback.EventProperties> providers = new ArrayList<>();
        if (getEventProperties() != null) {
            providers.addAll(getEventProperties());
        }
        if (createPlugins() != null) {
            providers.addAll(createPlugins());
        }
        return providers;
    }

    List<EventFilter> getEventFilters();

    List<EventInterceptor> getEventInterceptors();

    default List<EventInterceptor> getInterceptors() {
        // Defaults to the configured event interceptors.
        return getEventInterceptors();
    }

    SessionCallback getSessionCallback();
}
