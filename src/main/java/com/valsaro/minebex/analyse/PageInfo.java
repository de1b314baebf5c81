package com.valsaro.minebex.analyse;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * What is known about one tracked page: its name, type and router, the params injected from its
 * fields, and counters. marks hold the counters at the last page start, totals accumulate:
 * [0] time shown (ms), [1] bytes sent, [2] bytes received, [3] first start flag, [4] heap used at
 * first start, [5] start count, [6] frames drawn.
 */
public class PageInfo {

    public String name;
    public String type;
    public String router;
    public HashMap<String, Object> extMap;
    public Map<String, String> fieldParams = new HashMap<>();
    public Map<String, Object> extras = new HashMap<>();
    public Map<String, Object> params = new HashMap<>();
    /**
     * Indexes follow the class comment. Index 3 is never reported by toMap or by the models.
     */
    public long[] marks = new long[7];
    public long[] totals = new long[7];
    /**
     * Only onStart changes this, and it only ever goes up.
     */
    public int startCount;
    public PageInfo parent;
    /** Ids of the items shown on the page, logged with its start when there are any. */
    public List<String> ids;
    public List<PageInfo> children = new ArrayList<>();
    /**
     * Each instance draws its own random id, so a tab page copied from its parent gets its own
     * page_id.
     */
    private final String pageId = UUID.randomUUID().toString();

    public PageInfo() {
    }

    /**
     * A tab page: copies the parent's name, type, router and params, with its own counters.
     */
    public PageInfo(PageInfo parentInfo) {
        name = parentInfo.name;
        type = parentInfo.type;
        router = parentInfo.router;
        // The parent's extMap is shared, not copied, so a change to it shows on both pages. The
        // three maps below are copied.
        extMap = parentInfo.extMap;
        fieldParams.putAll(parentInfo.fieldParams);
        extras.putAll(parentInfo.extras);
        params.putAll(parentInfo.params);
    }

    public void onStart() {
        startCount++;
    }

    public boolean isActive() {
        // The page is active only after at least one start, and only while this exact instance is
        // the current page.
        return startCount > 0 && PageSessionManager.getInstance().getCurrentPage() == this;
    }

    /** Pages without a name are not reported. */
    public boolean shouldTrack() {
        return !TextUtils.isEmpty(name);
    }

    public String getPageName() {
        return name;
    }

    public String getPageId() {
        return pageId;
    }

    /** The params every event of this page carries. */
    public Map<String, Object> getBaseParams() {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(name)) {
            map.put("page", name);
        }
        if (!TextUtils.isEmpty(router)) {
            map.put("router", router);
        }
        map.put("page_id", pageId);
        // Later putAll calls override earlier ones: extMap beats extras, extras beat params,
        // params beat fieldParams, and all of them beat page, router and page_id.
        map.putAll(fieldParams);
        map.putAll(params);
        map.putAll(extras);
        if (extMap != null) {
            map.putAll(extMap);
        }
        return map;
    }

    public Map<String, Object> getPageParams() {
        return getBaseParams();
    }

    public Map<String, Object> getParams() {
        return getBaseParams();
    }

    /** The base params, plus the page type and, with withTotals, the counters. */
    public Map<String, Object> toMap(boolean withTotals) {
        // getBaseParams returns a new map, so adding keys here leaves the page unchanged.
        Map<String, Object> map = getBaseParams();
        if (!TextUtils.isEmpty(type)) {
            map.put("page_type", type);
        }
        if (withTotals) {
            map.put("tp", totals[0]);
            map.put("tx", totals[1]);
            map.put("rx", totals[2]);
            map.put("mem", totals[4]);
            map.put("count", totals[5]);
            map.put("frames", totals[6]);
        }
        return map;
    }

    public PageModel toPageModel() {
        // Unnamed pages give null, following shouldTrack.
        if (!shouldTrack()) {
            return null;
        }
        PageModel model = new PageModel();
        model.name = name;
        model.router = router;
        model.tp = totals[0];
        model.tx = totals[1];
        model.rx = totals[2];
        model.mem = totals[4];
        model.count = totals[5];
        return model;
    }

    /** Null when no frames were counted. */
    public FpsModel toFpsModel() {
        // This check also keeps the division below from dividing by a zero duration.
        if (totals[6] <= 0 || totals[0] <= 0) {
            return null;
        }
        FpsModel model = new FpsModel();
        model.name = name;
        model.frames = totals[6];
        model.duration = totals[0];
        // The float factor avoids integer division. For example, 120 frames over 2000 ms gives 60
        // fps.
        model.fps = totals[6] * 1000f / totals[0];
        return model;
    }

    public static class PageModel {
        public String name;
        public String router;
        public long tp;
        public long tx;
        public long rx;
        public long mem;
        public long count;
    }

    public static class FpsModel {
        public String name;
        public long frames;
        public long duration;
        public float fps;
    }
}
