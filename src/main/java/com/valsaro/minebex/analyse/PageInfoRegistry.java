/*
 * Singleton map from page objects to their PageInfo, held by weak keys, so an entry disappears
 * once its object is collected. register also passes the object to PageBinder.bindPage, while put
 * and registerAll only store it.
 */
package com.valsaro.minebex.analyse;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class PageInfoRegistry {

    private static PageInfoRegistry instance = new PageInfoRegistry();

    private Map<Object, PageInfo> infoMap;

    public static PageInfoRegistry getInstance() {
        return instance;
    }

    private PageInfoRegistry() {
        infoMap = new WeakHashMap<>();
    }

    public void register(Object object, PageInfo info) {
        put(object, info);
        PageBinder.bindPage(object);
    }

    public void put(Object object, PageInfo info) {
        infoMap.put(object, info);
    }

    // === 下面是跟随逻辑
    public void registerAll(List list, PageInfo info) {
        // A null or empty list, or a null info, is ignored; every element shares the same PageInfo
        // instance.
        if (list == null || list.isEmpty() || info == null) {
            return;
        }
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            put(object, info);
        }
    }

    public PageInfo getPageInfo(Object object) {
        return infoMap.get(object);
    }
}
