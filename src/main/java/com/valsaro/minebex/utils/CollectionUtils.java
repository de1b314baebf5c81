/*
 * Null and emptiness checks for lists, maps, collections and plain objects. The list, map and null
 * checks log a warning under the tag "Conditions" whenever they report null or empty, and the
 * negated and alias forms delegate to them.
 */
package com.valsaro.minebex.utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 判断list,object等是否为空
 */
@Deprecated
public class CollectionUtils {

    public static boolean isListNotEmpty(List list) {
        boolean result = false;
        if (list == null) {
            Logger.logWarn("Conditions", "list is null");
        } else if (list.size() == 0 || list.isEmpty()) {
            Logger.logWarn("Conditions", "list size is zero");
        } else {
            result = true;
        }
        return result;
    }

    public static boolean isListEmpty(List list) {
        return !isListNotEmpty(list);
    }

    public static boolean isNotNull(Object obj) {
        boolean result = true;
        if (obj == null) {
            Logger.logWarn("Conditions", "object is null");
            result = false;
        }
        return result;
    }

    public static boolean isNull(Object obj) {
        return !isNotNull(obj);
    }

    public static boolean isMapNotEmpty(Map map) {
        boolean result = false;
        if (map == null) {
            Logger.logWarn("Conditions", "map is null");
        } else if (map.size() == 0 || map.isEmpty()) {
            Logger.logWarn("Conditions", "map size is zero");
        } else {
            result = true;
        }
        return result;
    }

    public static boolean isMapEmpty(Map map) {
        return !isMapNotEmpty(map);
    }
    

    /* other names the callers use for the checks above */

    public static boolean isEmpty(Collection collection) {
        // Unlike the other checks, this one logs nothing; because overloads pick the most specific
        // type, a List or Set argument lands here rather than in isEmpty(Object).
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map map) {
        return isMapEmpty(map);
    }

    /**
     * Only null counts as empty here, so an empty string or array passed as an Object returns
     * false.
     */
    public static boolean isEmpty(Object obj) {
        return isNull(obj);
    }

    public static boolean isNotEmpty(Collection collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map map) {
        return isMapNotEmpty(map);
    }

    public static boolean isNotEmpty(Object obj) {
        return isNotNull(obj);
    }
}
