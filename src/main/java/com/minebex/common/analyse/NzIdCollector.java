/*
 * Gathers distinct nz_id values from event parameters and renders them as a JSON array of objects
 * with an id field. Through the singleton the set is shared process-wide, and it grows until clear
 * is called.
 */
package com.minebex.common.analyse;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NzIdCollector {

    private static NzIdCollector instance;
    private Set<String> nzIds = new HashSet<String>();

    public static NzIdCollector getInstance() {
        if (null == instance) {
            synchronized (NzIdCollector.class) {
                if (null == instance) {
                    instance = new NzIdCollector();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when nothing has been collected. Otherwise ids a and b give [{"id":"a"},
     * {"id":"b"}] in set order, using the list's own comma and space separators.
     */
    public String buildNzIdJson() {
        String nzIdJson = null;
        if (!nzIds.isEmpty()) {
            List<JsonObject> nzIdList = new ArrayList<JsonObject>();
            Iterator<String> nzIterator = nzIds.iterator();
            while (nzIterator.hasNext()) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("id", nzIterator.next());
                nzIdList.add(jsonObject);
            }
            if (!nzIdList.isEmpty()) {
                nzIdJson = nzIdList.toString();
            }
        }
        return nzIdJson;
    }

    public void clear() {
        nzIds.clear();
    }

    public void collect(Map<String, Object> params) {
        if (null == params) {
            return;
        }
        Object nzIdEl = params.get("nz_id");
        String nzId = null;
        // Only Gson JsonElement values count; a plain String nz_id is ignored.
        if (nzIdEl instanceof JsonElement) {
            nzId = ((JsonElement) nzIdEl).getAsString();
        }
        if (!TextUtils.isEmpty(nzId)) {
            nzIds.add(nzId);
        }
    }
}
