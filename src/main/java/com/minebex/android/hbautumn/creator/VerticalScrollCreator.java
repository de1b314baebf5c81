/*
 * Builds a vertically scrolling view from a layout resource and fills the LinearLayout inside it
 * with the node's children, each created by the creator TagRegistry resolves. Only the outer view
 * is tagged and registered here; each child is registered by the creator that builds it.
 * applyAttributes sets the background and then overflow handling from data.
 */
package com.minebex.android.hbautumn.creator;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.cell.ViewBinder;
import com.minebex.android.hbautumn.tag.registry.TagRegistry;
import com.minebex.android.hbautumn.style.BackgroundStyleApplier;
import com.minebex.android.hbautumn.style.OverflowApplier;
import com.minebex.android.hbautumn.view.AtmnVerticalScrollView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class VerticalScrollCreator extends BaseCreator<AtmnVerticalScrollView> {
    private static final String TAG = VerticalScrollCreator.class.getSimpleName();

    @Override
    public View createView(ViewGroup parent, JsonObject data, ViewBinder viewBinder) {
        return buildView(parent, data, viewBinder);
    }

    public AtmnVerticalScrollView buildView(ViewGroup parent, JsonObject data, ViewBinder viewBinder) {
        String key = data.get("key").getAsString();

        // With attachToRoot false the inflated view is not added to parent; the caller adds what
        // this method returns.
        AtmnVerticalScrollView vscrollView = (AtmnVerticalScrollView) LayoutInflater.from(parent.getContext()).inflate(R.layout.hbautumn_view_vscrollview, parent, false);

        applyCommonAttributes(vscrollView, data);

        viewBinder.registerView(key, vscrollView);

        // 填充子视图
        LinearLayout view = vscrollView.findViewById(R.id.template_autumn_vscrollview_flex_container);

        // 递归创建子元素
        JsonArray children = data.getAsJsonArray("children");

        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                // Elements must be JSON objects; an unresolved tag is logged and that child is
                // skipped.
                JsonObject child = (JsonObject) children.get(i);
                ViewCreator autumnCreator = TagRegistry.getInstance().resolveTag(child);

                if (autumnCreator != null) {
                    view.addView(autumnCreator.createView(view, child, viewBinder));
                } else {
                    Log.e(TAG, "Autumn ViewCreator unregister");
                }
            }
        }

        return vscrollView;
    }

    @Override
    public void applyAttributes(AtmnVerticalScrollView view, JsonObject data, JsonObject extra) {
        BackgroundStyleApplier.applyBackgroundStyle(view, data);
        OverflowApplier.applyOverflow(view, data);
    }
}
