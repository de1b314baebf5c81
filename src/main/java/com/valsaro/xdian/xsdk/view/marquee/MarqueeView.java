/*
 * Shows the views an adapter supplies as the children of a ViewFlipper and rebuilds them each time
 * onDataChanged runs. setMarqueeFactory stores the adapter, passes this view to its attach, then
 * builds the children at once. Flipping runs only while there are at least two children.
 */
package com.valsaro.xdian.xsdk.view.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

/** Flips through the views of a {@link MarqueeAdapter}, one at a time. */
public class MarqueeView<V extends View, E> extends ViewFlipper {
    private static final int DEFAULT_INTERVAL = 3000;
    private MarqueeAdapter<V, E> mAdapter;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(DEFAULT_INTERVAL);
    }

    public void setMarqueeFactory(MarqueeAdapter<V, E> adapter) {
        mAdapter = adapter;
        adapter.attach(this);
        onDataChanged();
    }

    public void setFlipAnimations(int inAnimResId, int outAnimResId) {
        setInAnimation(AnimationUtils.loadAnimation(getContext(), inAnimResId));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), outAnimResId));
    }

    void onDataChanged() {
        // Children are cleared first, so a later call replaces the old views instead of adding to
        // them. With no adapter the flipper is left empty.
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (V view : mAdapter.getMarqueeViews()) {
            addView(view);
        }
        // A single view, or none, has nothing to flip to, so flipping stops. Three views, for
        // example, cycle every 3000 ms.
        if (getChildCount() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
    }
}
