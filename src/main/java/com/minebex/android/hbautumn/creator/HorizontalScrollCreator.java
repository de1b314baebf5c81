/*
 * Builds a horizontally scrolling view from a layout resource and fills the YogaLayout inside it
 * with the node's children, each built by the creator TagRegistry resolves. The outer view is
 * tagged and registered, and the children go into the inner container, not the outer view.
 * applyAttributes sets the background and then overflow handling from data.
 */
package com.minebex.android.hbautumn.creator;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.cell.ViewBinder;
import com.minebex.android.hbautumn.tag.registry.TagRegistry;
import com.minebex.android.hbautumn.style.BackgroundStyleApplier;
import com.minebex.android.hbautumn.style.OverflowApplier;
import com.minebex.android.hbautumn.view.HorizontalScrollView2;
import com.facebook.yoga.android.YogaLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class HorizontalScrollCreator extends BaseCreator<HorizontalScrollView2> {
    private static final String TAG = HorizontalScrollCreator.class.getSimpleName();

    @Override
    public View createView(ViewGroup parent, JsonObject data, ViewBinder viewBinder) {
        return buildView(parent, data, viewBinder);
    }

    public HorizontalScrollView2 buildView(ViewGroup parent, JsonObject data, ViewBinder viewBinder) {
        String key = data.get("key").getAsString();

        // Inflating with attachToRoot false uses parent only for layout params, so the caller
        // still adds the returned view to parent.
        HorizontalScrollView2 container = (HorizontalScrollView2) LayoutInflater.from(parent.getContext()).inflate(R.layout.hbautumn_view_hscrollview, parent, false);

        applyCommonAttributes(container, data);

        viewBinder.registerView(key, container);

        // 填充子视图
        YogaLayout view = container.findViewById(R.id.template_autumn_hscrollview_flex_container);

        // 递归创建子元素
        JsonArray children = data.getAsJsonArray("children");

        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                JsonObject child = (JsonObject) children.get(i);
                ViewCreator autumnCreator = TagRegistry.getInstance().resolveTag(child);

                if (autumnCreator != null) {
                    // Children receive the inner YogaLayout as their parent argument, and their
                    // creators build from its context.
                    view.addView(autumnCreator.createView(view, child, viewBinder));
                } else {
                    Log.e(TAG, "Autumn ViewCreator unregister");
                }
            }
        }

        return container;
    }

    @Override
    public void applyAttributes(HorizontalScrollView2 view, JsonObject data, JsonObject extra) {
        BackgroundStyleApplier.applyBackgroundStyle(view, data);
        OverflowApplier.applyOverflow(view, data);
    }
}
