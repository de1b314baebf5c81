package com.valsaro.minebex.model;

/**
 * One group of exposed items for analytics: the joined ids and the track data they share.
 */
public class PageToStringHelpClass {
    public String ids;
    /**
     * Typed Object, so Gson writes it by the runtime type of the value.
     */
    public Object track_data;
}
