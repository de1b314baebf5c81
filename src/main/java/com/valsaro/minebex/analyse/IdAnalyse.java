package com.valsaro.minebex.analyse;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A model that carries tracking data: its id (and recommendation id and track data) for exposure
 * reports, and "nezha" data sent along when its view is clicked or exposed.
 */
public interface IdAnalyse {
    /**
     * Exposure reports use this id. Null ids are left out of the group string.
     */
    String analyseId();

    String analyseRecomId();

    String analyseIdTrackData();

    JsonObject getNeZha();

    /**
     * Adds this item to the list of the key its view maps to in viewData2FeedMap, so exposures
     * can be reported grouped by that key.
     */
    void fillPagedMap(Map<Object, Object> viewData2FeedMap, HashMap<Object, PagedToStringList> pagedMap);

    /** Items of one group; toString joins their ids with commas, e.g. "12,34". */
    class PagedToStringList extends ArrayList<IdAnalyse> {
        @Override
        public String toString() {
            StringBuilder ids = new StringBuilder();
            // Null ids are skipped without leaving an empty slot, so ids 12, null, 34 give
            // "12,34".
            for (IdAnalyse item : this) {
                String id = item.analyseId();
                if (id != null) {
                    // Commas go only between ids, never at the start or end.
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(id);
                }
            }
            return ids.toString();
        }
    }
}
