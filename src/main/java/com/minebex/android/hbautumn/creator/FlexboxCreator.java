/*
 * Builds a FlexboxView, which takes a layout manager and an adapter, for a JSON node, and leaves
 * its items to an AutumnRecyclerAdapter instead of building children here. applyAttributes hands
 * extra to that adapter, then applies item spacing and background from data.
 */
package com.minebex.android.hbautumn.creator;

import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.adapter.AutumnRecyclerAdapter;
import com.minebex.android.hbautumn.cell.ViewBinder;
import com.minebex.android.hbautumn.style.BackgroundStyleApplier;
import com.minebex.android.hbautumn.style.FlexItemSpacing;
import com.minebex.android.hbautumn.view.FlexboxView;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.JsonObject;

public class FlexboxCreator extends BaseCreator<FlexboxView> {
    @Override
    public View createView(ViewGroup parent, JsonObject data, ViewBinder viewBinder) {
        return buildView(parent, data, viewBinder);
    }

    public FlexboxView buildView(ViewGroup parent, JsonObject data, ViewBinder viewBinder) {
        String key = data.get("key").getAsString();
        FlexboxView container = new FlexboxView(parent.getContext());
        // Lets items draw into the padding area instead of being clipped at it.
        container.setClipToPadding(false);

        // flex direction row, wrap enabled
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(parent.getContext(), 0, FlexWrap.WRAP);
        // Only the exact value horizontal changes the direction, to the library value 2; a missing
        // key or any other value keeps the row direction set in the constructor.
        if (data.has("ul_direction") && "horizontal".equals(data.get("ul_direction").getAsString())) {
            layoutManager.setFlexDirection(2);
        }

        container.setLayoutManager(layoutManager);
        container.setAdapter(new AutumnRecyclerAdapter(parent.getContext()));

        applyCommonAttributes(container, data);

        viewBinder.registerView(key, container);

        return container;
    }

    @Override
    public void applyAttributes(FlexboxView view, JsonObject data, JsonObject extra) {
        // The instanceof check leaves extra unset if the adapter has been replaced with another
        // type since buildView ran.
        if (view.getAdapter() instanceof AutumnRecyclerAdapter) {
            ((AutumnRecyclerAdapter)view.getAdapter()).setExtra(extra);
        }

        // spacing
        FlexItemSpacing.applyItemSpacing(view, data);

        // background
        BackgroundStyleApplier.applyBackgroundStyle(view, data);
    }
}
