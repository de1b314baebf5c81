/*
 * A horizontal scroller node whose bind ignores the JSON and only reports loaded to a
 * LoadableParent parent.
 */
package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.google.gson.JsonObject;

/**
 * The "HScrollView" tag: a horizontal scroller around a YogaLayout row.
 */
public class HorizontalScrollView2 extends HorizontalScrollView implements TemplateNode {
    public HorizontalScrollView2(Context context) {
        super(context);
    }

    /**
     * This constructor lets the view be inflated from XML.
     */
    public HorizontalScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(JsonObject jsonObject) {
        if (getParent() instanceof LoadableParent) {
            ((LoadableParent) getParent()).setOnLoaded(this);
        }
    }
}
