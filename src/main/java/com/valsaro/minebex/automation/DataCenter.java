/*
 * Process-wide singleton holding one JsonObject of analytics data per Context in a
 * ConcurrentHashMap. Callers store data with putData, read it with getData and drop it with
 * removeData. putData merges into an existing entry rather than replacing it. getDataMap hands out
 * the live map itself, not a copy.
 */
package com.valsaro.minebex.automation;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DataCenter {

    private static DataCenter sDataCenter;

    /**
     * Created lazily; the second null check inside the lock stops a thread that waited on the lock
     * from creating another instance.
     */
    public static DataCenter getInstance() {
        if (sDataCenter == null){
            synchronized(DataCenter.class) {
                if (sDataCenter == null) {
                    sDataCenter = new DataCenter();
                }
            }
        }

        return sDataCenter;
    }

    private Map<Context, JsonObject> mDataMap = new ConcurrentHashMap<>();

    /**
     * Returns null when nothing has been stored for this context.
     */
    public JsonObject getData(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not null!");
        }
        return mDataMap.get(context);
    }

    public Map<Context, JsonObject> getDataMap() {
        return mDataMap;
    }

    /**
     * Merges without overwriting: keys already stored keep their values. E.g. stored {"a":1} plus
     * incoming {"a":2,"b":3} gives {"a":1,"b":3}. The stored object is changed in place. The
     * incoming object is kept as given only when nothing was stored. A null context fails inside
     * the map, which rejects null keys.
     */
    public synchronized void putData(Context context, JsonObject jsonObject) {
        JsonObject jsonObject2 = mDataMap.get(context);
        if (jsonObject2 != null) {
            Set<Map.Entry<String, JsonElement>> eles = jsonObject.entrySet();
            for (Map.Entry<String,JsonElement> entry : eles) {
                if (!jsonObject2.has(entry.getKey())) {
                    jsonObject2.add(entry.getKey(), entry.getValue());
                }
            }
            mDataMap.put(context, jsonObject2);
        } else {
            mDataMap.put(context, jsonObject);
        }
    }

    /**
     * 移除对应activity绑定的data数据
     * @param context Activity Context
     */
    public void removeData(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not null!");
        }
        mDataMap.remove(context);
    }
}
