/*
 * Creates a PlainView for a JSON node with no children, copies the common tags onto it and
 * registers it under its key.
 */
package com.minebex.android.hbautumn.creator;

import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.cell.ViewBinder;
import com.minebex.android.hbautumn.view.PlainView;
import com.google.gson.JsonObject;

public class PlainCreator extends BaseCreator<PlainView> {

    @Override
    public View createView(ViewGroup parent, JsonObject data, ViewBinder viewBinder) {
        return buildView(parent, data, viewBinder);
    }

    public PlainView buildView(ViewGroup parent, JsonObject data, ViewBinder viewBinder) {
        String key = data.get("key").getAsString();
        PlainView plainView = new PlainView(parent.getContext());

        applyCommonAttributes(plainView, data);

        viewBinder.registerView(key, plainView);

        return plainView;
    }

    /**
     * Neither data nor extra is read, so style entries in the node's JSON have no effect at this
     * step.
     */
    @Override
    public void applyAttributes(PlainView view, JsonObject data, JsonObject extra) {

    }
}
