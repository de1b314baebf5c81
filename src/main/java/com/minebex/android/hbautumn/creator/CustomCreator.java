/*
 * Creates an AutumnBannerView for a JSON node without building any children, tags it and registers
 * it under its key. applyAttributes later sets its background and then passes both data and extra
 * to the view's own indicator styling.
 */
package com.minebex.android.hbautumn.creator;

import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.cell.ViewBinder;
import com.minebex.android.hbautumn.style.BackgroundStyleApplier;
import com.minebex.android.hbautumn.view.AutumnBannerView;
import com.google.gson.JsonObject;

public class CustomCreator extends BaseCreator<AutumnBannerView> {
    @Override
    public View createView(ViewGroup parent, JsonObject data, ViewBinder viewBinder) {
        return buildView(parent, data, viewBinder);
    }

    public AutumnBannerView buildView(ViewGroup parent, JsonObject data, ViewBinder viewBinder) {
        String key = data.get("key").getAsString();
        AutumnBannerView container = new AutumnBannerView(parent.getContext());

        applyCommonAttributes(container, data);

        viewBinder.registerView(key, container);

        return container;
    }

    @Override
    public void applyAttributes(AutumnBannerView view, JsonObject data, JsonObject extra) {
        // background
        BackgroundStyleApplier.applyBackgroundStyle(view, data);

        // The banner view receives extra directly, unlike the background step, which reads only
        // data.
        view.applyIndicatorStyle(data, extra);
    }
}
