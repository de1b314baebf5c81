/*
 * Builds an AutumnContainerLayout for a JSON node and recursively fills it with children, each
 * made by the creator TagRegistry resolves from the child JSON. The container is tagged and
 * registered before its children, so the binder sees parent keys first. applyAttributes later only
 * sets the background from data.
 */
package com.minebex.android.hbautumn.creator;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.cell.ViewBinder;
import com.minebex.android.hbautumn.tag.registry.TagRegistry;
import com.minebex.android.hbautumn.style.BackgroundStyleApplier;
import com.minebex.android.hbautumn.view.AutumnContainerLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class LinearCreator extends BaseCreator<AutumnContainerLayout> {
    private static final String TAG = LinearCreator.class.getSimpleName();

    @Override
    public View createView(ViewGroup parent, JsonObject data, ViewBinder viewBinder) {
        return buildView(parent, data, viewBinder);
    }

    public AutumnContainerLayout buildView(ViewGroup parent, JsonObject data, ViewBinder viewBinder) {
        String key = data.get("key").getAsString();
        AutumnContainerLayout container = new AutumnContainerLayout(parent.getContext());

        applyCommonAttributes(container, data);

        viewBinder.registerView(key, container);

        // 递归创建子元素
        JsonArray children = data.getAsJsonArray("children");

        // A node without a children array yields an empty container, and an empty array does the
        // same.
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                // A non-object element fails the cast and aborts the build; an unresolved tag is
                // only logged, and that child is left out.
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
    public void applyAttributes(AutumnContainerLayout container, JsonObject data, JsonObject extra) {
        BackgroundStyleApplier.applyBackgroundStyle(container, data);
    }
}
