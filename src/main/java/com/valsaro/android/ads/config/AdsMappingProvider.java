package com.valsaro.android.ads.config;

import java.util.List;

/** Supplies the mappings from ads positions to the app's handlers. */
public interface AdsMappingProvider {
    /**
     * Returns the position-to-handler mappings; the element type is up to the app.
     */
    List<Object> getMappings();
}
