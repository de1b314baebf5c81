/*
 * Adapts a list of items for the analytics-aware AnalyseAdapter. getView returns null here, so
 * subclasses supply the views. The three getItem* analytics methods take an inclusive position
 * range that must lie entirely inside the list. They walk it through getItem and use only items
 * that implement IdAnalyse: two join ids into a comma-separated string, and the third groups paged
 * ids by track data. Each returns null for an empty list, a bad or reversed range, no usable ids,
 * or any exception thrown while building the result.
 */
package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.analyse.superclass.AnalyseAdapter;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.recyclerview.BasicItemBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseListAdapter<T> extends AnalyseAdapter {

    /**
     * Never null after construction, though setItems(null) can make it null, and getCount and
     * addItems allow for that.
     */
    protected List<T> items;
    protected Activity activity;
    private BasicItemBinder itemListener;

    public BaseListAdapter(Activity activity) {
        this(activity, new ArrayList<T>());
    }

    /**
     * Keeps the given list itself, not a copy, so later changes the caller makes to it show up in
     * the adapter. A null list becomes an empty ArrayList.
     */
    public BaseListAdapter(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
    }

    public void setCallback(BasicItemBinder callback) {
        this.itemListener = callback;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns null instead of throwing for an out-of-range position or a null list; the exception
     * is only printed.
     */
    @Override
    public T getItem(int position) {
        T item = null;
        try {
            item = items.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns null at this level; subclasses are expected to build the row view.
        return null;
    }

    public List<T> getItems() {
        return items;
    }

    @Deprecated
    public void setItems(List<T> l) {
        items = l;
    }

    /**
     * 增加更多items。
     */
    public void addItems(List<? extends T> l) {
        // Does nothing when items is null. A null argument makes addAll throw.
        if (items != null) {
            items.addAll(l);
        }
    }

    @Override
    public String getItemTitle(int fromPosition, int toPosition) {
        String result = null;
        if (getCount() > 0) {
            int count = getCount();
            // Both ends must lie in [0, count). A from greater than to passes this check, but the
            // loop then runs zero times and null is returned.
            if (fromPosition >= 0 && fromPosition < count && toPosition >= 0 && toPosition < count) {
                StringBuilder ids = new StringBuilder();
                try {
                    // The upper bound is inclusive. For example, items 0..2 whose ids are "a",
                    // null and "c" produce "a,c,", which is trimmed to "a,c" below.
                    for (int i = fromPosition; i <= toPosition; i++) {
                        T item = getItem(i);
                        if (item instanceof IdAnalyse) {
                            IdAnalyse IdAnalyse = (IdAnalyse) item;
                            String id = IdAnalyse.analyseId();
                            if (id != null) {
                                ids.append(id).append(",");
                            }
                        }
                    }
                    // Drops the trailing comma. When no item gave an id, the builder is empty and
                    // result stays null.
                    int strLength = ids.length();
                    if (strLength > 0) {
                        result = ids.substring(0, strLength - 1);
                    }
                } catch (Exception e) {

                }
            }
        }
        return result;
    }

    /**
     * Same walk and output format as getItemTitle, but it collects analyseRecomId instead of
     * analyseId.
     */
    @Override
    public String getItemSubtitle(int fromPosition, int toPosition) {
        String result = null;
        if (getCount() > 0) {
            int count = getCount();
            if (fromPosition >= 0 && fromPosition < count && toPosition >= 0 && toPosition < count) {
                StringBuilder ids = new StringBuilder();
                try {
                    for (int i = fromPosition; i <= toPosition; i++) {
                        T item = getItem(i);
                        if (item instanceof IdAnalyse) {
                            IdAnalyse IdAnalyse = (IdAnalyse) item;
                            String id = IdAnalyse.analyseRecomId();
                            if (id != null) {
                                ids.append(id).append(",");
                            }
                        }
                    }
                    int strLength = ids.length();
                    if (strLength > 0) {
                        result = ids.substring(0, strLength - 1);
                    }
                } catch (Exception e) {

                }
            }
        }
        return result;
    }

    /**
     * Each IdAnalyse item in the inclusive range adds to a map keyed by track data via
     * fillPagedMap, with extraMap passed through. Each key then becomes one PageToStringHelpClass.
     */
    @Override
    public Object getItemExtra(int fromPosition, int toPosition, Map<Object, Object> extraMap) {
        Object result = null;
        if (getCount() > 0) {
            int length = getCount();
            if (fromPosition >= 0 && fromPosition < length && toPosition >= 0 && toPosition < length) {
                try {
                    HashMap<Object, IdAnalyse.PagedToStringList> map = new HashMap<>();
                    for (int i = fromPosition; i <= toPosition; i++) {
                        T item = getItem(i);
                        if (item instanceof IdAnalyse) {
                            IdAnalyse IdAnalyse = (IdAnalyse) item;
                            IdAnalyse.fillPagedMap(extraMap, map);
                        }
                    }
                    // Leaves result null when no item added anything, so callers get null rather
                    // than an empty list.
                    if (!map.isEmpty()) {
                        List<PageToStringHelpClass> list = new ArrayList<>();
                        for (Map.Entry<Object, IdAnalyse.PagedToStringList> entry : map.entrySet()) {
                            PageToStringHelpClass helpClass = new PageToStringHelpClass();
                            helpClass.ids = entry.getValue().toString();
                            // An empty-string key is turned into a null track_data. Any other key,
                            // including a non-String one, is passed on as is.
                            helpClass.track_data = (entry.getKey() instanceof String && TextUtils.isEmpty((String) entry.getKey())) ? null : entry.getKey();
                            list.add(helpClass);
                        }
                        result = list;
                    }
                } catch (Exception e) {

                }
            }
        }
        return result;
    }
}
