/*
 * Builds a ContainerView for a JSON node and recursively builds its children into it, each child
 * through whichever creator TagRegistry resolves for it. Building happens in createView, and
 * styling is a separate, later step in applyAttributes, which only sets the background from data.
 */
package com.minebex.android.hbautumn.creator;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.cell.ViewBinder;
import com.minebex.android.hbautumn.tag.registry.TagRegistry;
import com.minebex.android.hbautumn.style.BackgroundStyleApplier;
import com.minebex.android.hbautumn.view.ContainerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ContainerCreator extends BaseCreator<ContainerView> {
    private static final String TAG = ContainerCreator.class.getSimpleName();

    @Override
    public View createView(ViewGroup parent, JsonObject data, ViewBinder viewBinder) {
        return buildView(parent, data, viewBinder);
    }

    /**
     * Tags the container and registers it under its key before descending, so the parent is in the
     * binder ahead of its children.
     */
    public ContainerView buildView(ViewGroup parent, JsonObject data, ViewBinder viewBinder) {
        String key = data.get("key").getAsString();
        ContainerView container = new ContainerView(parent.getContext());

        applyCommonAttributes(container, data);

        viewBinder.registerView(key, container);

        // 递归创建子元素
        JsonArray children = data.getAsJsonArray("children");

        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                // Each element must be a JSON object, or the cast throws; a child whose tag no
                // creator resolves is logged and skipped, so its siblings still build in order.
                JsonObject child = (JsonObject) children.get(i);
                ViewCreator autumnCreator = TagRegistry.getInstance().resolveTag(child);

                if (autumnCreator != null) {
                    container.addView(autumnCreator.createView(container, child, viewBinder));
                } else {
                    Log.e(TAG, "Autumn ViewCreator unregister");
                }
            }
        }

        return container;
    }

    @Override
    public void applyAttributes(ContainerView container, JsonObject data, JsonObject extra) {
        BackgroundStyleApplier.applyBackgroundStyle(container, data);
    }
}
