package com.minebex.common.analyse.callback;

import java.util.Map;

/**
 * Adds common parameters to the session info sent with each batch.
 * config.EventProperties and plugin.EventProperties are this type under other names.
 */
public interface EventProperties {
    void fillParams(Map<String, Object> params);

    /**
     * fill forwards to fillParams; entries are added to the map passed in.
     */
    default void fill(Map<String, Object> params) {
        fillParams(params);
    }
}
