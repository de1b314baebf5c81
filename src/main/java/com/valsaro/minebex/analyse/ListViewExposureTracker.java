/*
 * Reports which rows of a pull-to-refresh list were shown, as "list_show" events, when the page it
 * listens to ends. Row positions already reported are kept in IntHolder objects in static weak
 * maps keyed by the list view and an exposure key. Trackers created again for the same view and
 * key therefore continue from the last reported row instead of reporting it twice. onPageEnd first
 * sends the range that fillPendingExposure builds from the adapter and cachedIds, then the range
 * that fillVisibleExposure builds from the id lists in the view's colorAccent tag.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.minebex.common.analyse.AnaLogUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.R;
import com.valsaro.minebex.analyse.superclass.AnalyseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 注意：AnalyseAdapter以及数据集，ID集应该是无状态化
 *      此处缓存
 *      单页面多实例，不同给定keyExposureID确定前缀，不混合。
 */
public class ListViewExposureTracker implements PageListener {

    /**
     * Held weakly so the tracker does not keep the list view alive; both report methods check it
     * before filling.
     */
    protected WeakReference<PullToRefreshListView> listRef;
    /**
     * Merged after the fill step, so these keys overwrite keys of the same name from the base
     * params and from the first tag extra.
     */
    private Map extraParams;

    //控制显示/重复曝光
    protected IntHolder lastRange;      //最后一次曝光的元素区间
    /**
     * Private to this instance but seeded from lastRange's value at construction;
     * fillVisibleExposure advances only this one, so the two reports keep separate positions.
     */
    protected IntHolder pendingRange;   //上次上报的元素区间

    //数据缓存
    private HashMap<Object, Object> cachedIds;

    /**
     * Multiplier that turns positions into id offsets; with 1 the offsets passed to buildItemList
     * equal the positions, e.g. positions 3..7 give offsets 3..7.
     */
    private int pageSize = 1; // 子item的数量，如：ids

    //PositionCache / DataCache
    private static WeakHashMap<Object, HashMap<Object, IntHolder>> sPositionCache = new WeakHashMap<Object, HashMap<Object, IntHolder>>();
    /**
     * Both caches are keyed first by the view, weakly so an entry disappears once the view is
     * collected, then by the exposure key, so different lists or keys never share positions or
     * ids.
     */
    private static WeakHashMap<Object, HashMap<Object, HashMap>> sDataCache = new WeakHashMap<Object, HashMap<Object, HashMap>>();

    /**
     * Uses the key "one", so two single-argument trackers on the same view share one position
     * holder and one id map.
     */
    public ListViewExposureTracker(PullToRefreshListView view) {
        this(view, "one");
    }

    /**
     * 为保证持久化，需要为每个ListView指定一个keyExposureID
     * @param view
     * @param keyCodeExposureID
     */
    public ListViewExposureTracker(PullToRefreshListView view, String keyCodeExposureID) {
        listRef = new WeakReference<PullToRefreshListView>(view);

        // Entries are created on first use; a later tracker with the same view and key gets the
        // same IntHolder and map rather than starting from zero.
        if (sPositionCache.get(view) == null) {
            sPositionCache.put(view, new HashMap<Object, IntHolder>());
        }
        if (sPositionCache.get(view).get(keyCodeExposureID) == null) {
            sPositionCache.get(view).put(keyCodeExposureID, new IntHolder(0));
        }
        //曝光缓存ID，上次曝光记录
        lastRange = sPositionCache.get(view).get(keyCodeExposureID);
        // A new holder, not the shared one, so moving pendingRange never moves lastRange.
        pendingRange = new IntHolder(lastRange.value);

        if (sDataCache.get(view) == null) {
            sDataCache.put(view, new HashMap<Object, HashMap>());
        }
        if (sDataCache.get(view).get(keyCodeExposureID) == null) {
            sDataCache.get(view).put(keyCodeExposureID, new HashMap<Object, Object>());
        }
        //曝光缓存ID
        cachedIds = sDataCache.get(view).get(keyCodeExposureID);
    }

    /**
     * 补充页码ID，只保存，不立即上报，页面end时上报
     * @param isFirstPage
     * @param trackData
     * @param ids
     */
    public void addItems(boolean isFirstPage, String trackData, List ids) {
        // A first page replaces the list contents, so earlier ids and both positions are reset and
        // reporting starts again from row 0; later pages only add ids.
        if (isFirstPage) {
            cachedIds.clear();
            lastRange.setValue(0);
            pendingRange.setValue(0);
        }

        //记录数据ID
        for (Object id : ids) {
            // Each id maps to its page's trackData; an id seen again is overwritten with the newer
            // trackData.
            cachedIds.put(id, trackData);
        }
    }

    public void setExtraParams(Map extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    public void onPageStart(PageInfo pageInfo) {
    }

    @Override
    public void onPageEnd(PageInfo pageInfo) {
        // Exceptions from either report are swallowed so page-end notification goes on; if the
        // first report throws, the second is skipped.
        try {
            //上报Exposure，不在滚动的过程中实时上报元素
            reportExposureRange(pageInfo);
            reportExposure(pageInfo);
        } catch (Exception ignored) {
        }
    }

    /**
     * 当前显示的元素
     */
    public void reportExposure(PageInfo pageInfo) {
        // Runs only when the list view carries the colorAccent tag, which buildItemList reads as a
        // map from id lists to JSON extras.
        if (listRef.get() != null && listRef.get().getTag(R.color.colorAccent) != null) {
            //基础信息，不可改动pageInfo对象
            Map<String, Object> paramMap = pageInfo.getBaseParams();
            // Filled first so that extraParams and the default router are applied on top of the
            // list data.
            boolean valid = fillVisibleExposure(paramMap);
            //增加页面扩展字段
            if (extraParams != null) {
                paramMap.putAll(extraParams);
            }

            //router默认为当前页面
            if (paramMap.get("router") == null
                    || (paramMap.get("router") instanceof String && TextUtils.isEmpty((String) paramMap.get("router")))) {
                // A missing or empty-string router gets the current page's router; a non-string
                // router value is kept as it is.
                paramMap.put("router", PageSessionManager.getInstance().getCurrentPage().router);
            }

            if (valid) {
                AnaLogUtil.getInstance().onEvent("list_show", paramMap);
            }
        }
    }

    /**
     * 真正填充上报参数
     */
    protected boolean fillVisibleExposure(Map paramMap) {
        // Reports rows from pendingRange up to the last visible adapter row, with ids taken from
        // the view tag, and moves pendingRange past them; returns true only when an id list was
        // built.
        boolean valid = false;

        final ListView listView = this.listRef.get().getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (listView == null || adapter == null) {
            return valid;
        }
        //Not HeaderView
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter)adapter).getWrappedAdapter();
        }
        if (adapter instanceof AnalyseAdapter) {

            AnalyseAdapter listAdapter = (AnalyseAdapter) adapter;

            //start/end均不包含HeadView、FooterView
            int start = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
            // Header rows are subtracted so positions index the wrapped adapter; e.g. first
            // visible 0 and last visible 12 with one header give start -1 and end 11.
            int end = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
            // Start is raised to 0 only when end is past row 0, which turns the example's -1 into
            // 0.
            if (end > 0) {
                start = Math.max(0, start);
            }
            int maxCount = listAdapter.getCount();
            // Pulls an end that reaches footer rows back to the last adapter item; with 10 items
            // the example's end 11 becomes 9.
            if (start < maxCount && end >= maxCount) {
                end = Math.max(start, maxCount - 1);
            }
            // Subclasses can reject a range here before any position changes; by default none is
            // rejected.
            if (isEmptyRange(start, end)) {
                return valid;
            }

            // 注意：可在重写后加入规则来控制上报的起切点位置
            start = normalizeStart(start);
            end = normalizeEnd(end);
            // The reported range starts at the stored pendingRange position, not the first visible
            // row, so rows between the two are included and rows already reported are not; e.g.
            // pendingRange 5 and end 9 give 5..9.
            start = normalizeStart(pendingRange.value);
            // Strictly greater, so when end equals the stored start nothing is reported here,
            // while fillPendingExposure accepts that single row.
            if (end > start) {
                end = Math.max(end, start);
                //TODO 无ID的内容如何处理？
                Object ids = buildItemList(start * pageSize - pageSize + 1, end * pageSize, paramMap);
                if (ids != null) {
                    //for debug: printing position
                    if (AnaLogUtil.getInstance().getDebugDumper() != null) {
                        // Written only while a debug dumper is set, in the form "start~end", e.g.
                        // "5~9".
                        paramMap.put("_dump_position", String.format("%d~%d", start, end));
                    }

                    paramMap.put("list", ids);
                    valid = true;
                }

                //更新最近一次末尾曝光位置
                pendingRange.setValue(end + 1);
            }
        }
        return valid;
    }

    @SuppressWarnings("unchecked")
    /**
     * 构建item的数据
     *
     * for log
     */
    private Object buildItemList(int startIndex, int endIndex, Map paramMap) {
        // Walks the tag's entries in map iteration order with one running offset across all of
        // them, keeping ids whose offset lies in startIndex..endIndex; each entry adds one map
        // with its comma-terminated ids and its page_track_data. An invalid range gives null, a
        // missing or empty tag an empty list.
        List items = null;

        if (listRef.get() == null
                || startIndex > endIndex
                || startIndex < 0
                || endIndex < 0) {
            return items;
        }

        items = new ArrayList();

        @SuppressWarnings("unchecked")
        Map<List<String>, JsonObject> field = (Map<List<String>, JsonObject>)listRef.get().getTag(R.color.colorAccent);
        if (field == null || field.size() <= 0) {
            return items;
        }

        boolean flagExtra = false;  //是否只填充首元素的extra字段
        int exOffset = 0; //accountoffset
        for (Map.Entry<List<String>, JsonObject> entry : field.entrySet()) {
            //key
            List<String> idArray = entry.getKey();

            //extra
            JsonObject extra = entry.getValue();
            if (!flagExtra) {
                flagExtra = true;
                //ADD INTO
                paramMap.putAll(toParamMap(extra));
            }

            //Key, 每个分组标签
            StringBuilder key = new StringBuilder();
            for (String id : idArray) {
                //排除分组的数据项
                if ("accounting_position".equals(id)) {
                    // Marker ids are never reported but still use up an offset, so every later id
                    // shifts by one.
                    exOffset++;
                    continue;
                }

                // Worked example: ids a, accounting_position, b, c with range 1..2 give a offset 0
                // (skipped), the marker 1, b 2 (kept), c 3 (stops the entry), so the ids are "b,".
                if (exOffset<startIndex) {
                    exOffset++;
                    continue;
                } else if (exOffset>endIndex) {
                    // Stops only this entry; later entries are still walked and still add an item,
                    // possibly with empty ids.
                    break;
                } else {
                    key.append(id).append(",");
                    exOffset++;
                }
            }

            HashMap idItem = new HashMap();
            idItem.put("ids", key.toString());
            // Each entry's extra supplies the track_data of its own item, read with getAsString.
            idItem.put("track_data", extra.get("page_track_data").getAsString());
            items.add(idItem);
        }

        return items;
    }

    /**
     * 普通转化
     */
    private static Map<String, Object> toParamMap(JsonObject extra) {
        // Copies the top-level members, keeping each value as a JsonElement; a null extra gives an
        // empty map.
        Map<String, Object> map = new HashMap<String, Object>();

        if (extra != null) {
            @SuppressWarnings("unchecked")
            Set<Map.Entry<String,JsonElement>> set = extra.entrySet();
            for (Map.Entry<String,JsonElement> entry : set) {
                JsonElement value = entry.getValue();
                map.put(entry.getKey(), value);
            }
        }

        return map;
    }

    /**
     * 归并成曝光上报数据
     */
    public void reportExposureRange(PageInfo pageInfo) {
        // Unlike reportExposure this does not need the view tag, since fillPendingExposure gets
        // its ids from the adapter and cachedIds.
        if (listRef.get() == null) {
            return;
        }

        //基础信息，不可改动pageInfo对象
        Map<String, Object> paramMap = pageInfo.getBaseParams();
        boolean valid = fillPendingExposure(paramMap);
        if (extraParams != null) {
            paramMap.putAll(extraParams);
        }
        //router默认为当前页面
        if (paramMap.get("router") == null
                || (paramMap.get("router") instanceof String && TextUtils.isEmpty((String)paramMap.get("router")))) {
            paramMap.put("router", PageSessionManager.getInstance().getCurrentPage().router);
        }
        if (valid) {
            AnaLogUtil.getInstance().onEvent("list_show", paramMap);
        }
    }

    /**
     * Same position handling as fillVisibleExposure, but it starts from the shared lastRange and
     * asks the adapter's getItemExtra for rows start..end with cachedIds. E.g. lastRange 5 and
     * visible rows 3..9 report 5..9 and store 10; visible rows 4..8 then report nothing.
     */
    protected boolean fillPendingExposure(Map paramMap) {
        boolean valid = false;

        final ListView listView = this.listRef.get().getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (listView == null || adapter == null) {
            return valid;
        }
        //Not HeaderView
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter)adapter).getWrappedAdapter();
        }

        if (adapter instanceof AnalyseAdapter) {

            AnalyseAdapter listAdapter = (AnalyseAdapter) adapter;

            //start/end均不包含HeadView、FooterView
            int start = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
            int end = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
            if (end > 0) {
                start = Math.max(0, start);
            }
            int maxCount = listAdapter.getCount();
            if (start < maxCount && end >= maxCount) {
                end = Math.max(start, maxCount - 1);
            }
            if (isEmptyRange(start, end)) {
                return valid;
            }

            // 注意：可在重写后加入规则来控制上报的起切点位置
            start = normalizeStart(start);
            end = normalizeEnd(end);
            start = normalizeStart(lastRange.value);
            // Accepts end equal to start, so a single new row is still reported.
            if (end >= start) {
                end = Math.max(end, start);
                //TODO 无ID的内容如何处理？
                Object ids = listAdapter.getItemExtra(start, end, cachedIds);
                // lastRange moves to end plus one whether or not the adapter returned ids.
                if (ids != null) {
                    //for debug: printing position
                    if (AnaLogUtil.getInstance().getDebugDumper() != null) {
                        paramMap.put("_dump_position", String.format("%d~%d", start, end));
                    }
                    paramMap.put("list", ids);
                    valid = true;
                }

                //更新最近一次末尾曝光位置
                lastRange.setValue(end+1);
            }
        }
        return valid;
    }

    /**
     * Hook for subclasses; returning true ends both fills without sending or moving any position.
     */
    protected boolean isEmptyRange(int start, int end) {
        return false;
    }

    //通过重载上报起始位置
    protected int normalizeStart(int position) {
        // Applied to both the visible start and the stored start; the default keeps positions
        // unchanged.
        return position;
    }

    protected int normalizeEnd(int position) {
        return position;
    }
}
