package com.valsaro.minebex.bizview.model;

/**
 * An item of a biz list that is tracked by its id and its server-sent track data.
 */
public interface TrackableModel {
    String analyseId();

    /**
     * This is the server-sent track data, returned as received.
     */
    String analyseIdTrackData();
}
