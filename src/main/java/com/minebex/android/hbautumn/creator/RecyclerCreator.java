/*
 * Builds an AutumnListView for a JSON node, tags it and registers it under its key; its items come
 * from the attached AutumnListAdapter. applyAttributes hands extra to that adapter and sets the
 * background from data.
 */
package com.minebex.android.hbautumn.creator;

import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.adapter.AutumnListAdapter;
import com.minebex.android.hbautumn.cell.ViewBinder;
import com.minebex.android.hbautumn.style.BackgroundStyleApplier;
import com.minebex.android.hbautumn.view.AutumnListView;
import com.google.gson.JsonObject;

/**
 * Builds a AutumnListView that always starts with a fresh AutumnListAdapter; it does not read
 * children here.
 */
public class RecyclerCreator extends BaseCreator<AutumnListView> {

    @Override
    public View createView(ViewGroup parent, JsonObject data, ViewBinder viewBinder) {
        return buildView(parent, data, viewBinder);
    }

    public AutumnListView buildView(ViewGroup parent, JsonObject data, ViewBinder viewBinder) {
        String key = data.get("key").getAsString();
        AutumnListView container = new AutumnListView(parent.getContext());
        // The adapter is set before tagging and registering, so the view is registered already
        // holding it.
        container.setAdapter(new AutumnListAdapter(parent.getContext()));

        applyCommonAttributes(container, data);

        viewBinder.registerView(key, container);

        return container;
    }

    @Override
    public void applyAttributes(AutumnListView view, JsonObject data, JsonObject extra) {
        // If another adapter type has been set since, extra is not passed on, while the background
        // is still applied.
        if (view.getAdapter() instanceof AutumnListAdapter) {
            ((AutumnListAdapter)view.getAdapter()).setExtra(extra);
        }

        // background
        BackgroundStyleApplier.applyBackgroundStyle(view, data);
    }
}
