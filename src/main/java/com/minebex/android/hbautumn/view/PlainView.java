package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;

/**
 * A plain box (the "button" tag): only styled, nothing to load, so it reports loaded at once.
 */
public class PlainView extends View implements TemplateNode {
    public PlainView(Context context) {
        super(context);
    }

    @Override
    public void bind(JsonObject jsonObject) {
        // Nothing to load, so binding is when it counts as loaded; without a LoadableParent the
        // report is dropped.
        if (getParent() instanceof LoadableParent) {
            ((LoadableParent) getParent()).setOnLoaded(this);
        }
    }
}
