/*
 * Creates a FrameView for a JSON node with no children, tags it and registers it under its key.
 * Its only styling step, in applyAttributes, applies image style from data and ignores extra.
 */
package com.minebex.android.hbautumn.creator;

import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.cell.ViewBinder;
import com.minebex.android.hbautumn.style.ImageStyleApplier;
import com.minebex.android.hbautumn.view.FrameView;
import com.google.gson.JsonObject;

public class FrameCreator extends BaseCreator<FrameView> {
    @Override
    public View createView(ViewGroup parent, JsonObject data, ViewBinder viewBinder) {
        return buildView(parent, data, viewBinder);
    }

    public FrameView buildView(ViewGroup parent, JsonObject data, ViewBinder viewBinder) {
        String key = data.get("key").getAsString();
        FrameView imageView = new FrameView(parent.getContext());

        applyCommonAttributes(imageView, data);

        viewBinder.registerView(key, imageView);

        return imageView;
    }

    /**
     * Unlike most creators here, no background style is applied, only the image style.
     */
    @Override
    public void applyAttributes(FrameView imageView, JsonObject data, JsonObject extra) {
        // image style
        ImageStyleApplier.applyImageStyle(imageView, data);
    }
}
