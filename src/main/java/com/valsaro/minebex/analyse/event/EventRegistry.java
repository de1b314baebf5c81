/*
 * Holds one static map, created at class load, from nz_id keys to e_name values; EventRouter reads
 * it in both directions.
 */
package com.valsaro.minebex.analyse.event;

import java.util.HashMap;
import java.util.Map;

public class EventRegistry {

    protected static Map<String, String> registry;

    static {
        registry = new HashMap();
    }

    public static Map<String, String> getRegistry() {
        return registry;
    }
}
