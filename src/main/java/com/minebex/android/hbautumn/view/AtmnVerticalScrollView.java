/*
 * A ScrollView that takes part in template binding but loads nothing itself.
 */
package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.google.gson.JsonObject;

/**
 * The "VScrollView" tag: a vertical scroller around a LinearLayout column.
 */
public class AtmnVerticalScrollView extends ScrollView implements TemplateNode {
    public AtmnVerticalScrollView(Context context) {
        super(context);
    }

    public AtmnVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(JsonObject jsonObject) {
        // Reports itself loaded to a LoadableParent right away, so it counts toward that parent's
        // child total and the parent's own done signal can fire.
        if (getParent() instanceof LoadableParent) {
            ((LoadableParent) getParent()).setOnLoaded(this);
        }
    }
}
