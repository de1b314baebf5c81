/*
 * Holds one optional static Transformer. convert turns the data into a Map through JsonUtil and
 * passes it to the transformer, or returns the data unchanged when no transformer is set.
 */
package com.minebex.android.hbautumn.layout;

import java.util.Map;

/**
 * 数据转换器持有器
 */
public final class DataMapperHolder {

    private static Transformer mapper;

    public static void setMapper(Transformer mapper) {
        DataMapperHolder.mapper = mapper;
    }

    public static Object convert(Object data) {
        if (mapper != null) {
            Map map = JsonUtil.toMap(data);
            data = mapper.transform(map);
        }
        return data;

    }

}
