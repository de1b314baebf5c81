/*
 * Holds a copy of the items and one view per item built by createItemView, in the same order, and
 * tells the attached MarqueeView when setData replaces them.
 */
package com.valsaro.xdian.xsdk.view.marquee;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Makes one view per item for a {@link MarqueeView}. */
public abstract class MarqueeAdapter<V extends View, E> {
    protected Context mContext;
    protected List<E> mData = new ArrayList<>();
    protected List<V> mViews = new ArrayList<>();
    private MarqueeView<V, E> mMarqueeView;

    public MarqueeAdapter(Context context) {
        mContext = context;
    }

    public abstract V createItemView(E item);

    public void setData(List<E> data) {
        // Null gives empty lists; the views are rebuilt in full on each call.
        mData = data != null ? new ArrayList<>(data) : new ArrayList<E>();
        mViews = new ArrayList<>();
        for (E item : mData) {
            mViews.add(createItemView(item));
        }
        if (mMarqueeView != null) {
            mMarqueeView.onDataChanged();
        }
    }

    public List<E> getData() {
        return mData;
    }

    public List<V> getMarqueeViews() {
        return mViews;
    }

    /**
     * Until this runs, setData rebuilds without notifying anything.
     */
    void attach(MarqueeView<V, E> view) {
        mMarqueeView = view;
    }
}
