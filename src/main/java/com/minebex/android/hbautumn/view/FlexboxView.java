/*
 * Binds a JSON node into a RecyclerView. setConfig stores the item click listener and template
 * name, and bind passes the node's "children" array, together with them, to an
 * AutumnRecyclerAdapter. It then reports itself loaded to a LoadableParent parent.
 */
package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.adapter.AutumnRecyclerAdapter;

/**
 * The "rv" tag (ul type="pro"): a recycler whose items are the node's children.
 */
public class FlexboxView extends RecyclerView implements BindableNode {
    private Autumn.ClickListener clickListener;
    private String templateName;

    public FlexboxView(Context context) {
        super(context);
    }

    @Override
    public void setConfig(Autumn.ClickListener itemListener, String templateName) {
        this.clickListener = itemListener;
        this.templateName = templateName;
    }

    @Override
    public void bind(JsonObject jsonObject) {
        // Nothing is bound when the adapter is not an AutumnRecyclerAdapter (also when no adapter
        // is set yet) or the node has no "children". If setConfig has not run first, the adapter
        // receives a null listener and template name.
        if (getAdapter() instanceof AutumnRecyclerAdapter && jsonObject.has("children")) {
            ((AutumnRecyclerAdapter) getAdapter()).setData(jsonObject.getAsJsonArray("children"), clickListener, templateName);
        }
        // Loaded is reported as soon as the data is handed over, without waiting for the items to
        // be built.
        if (getParent() instanceof LoadableParent) {
            ((LoadableParent) getParent()).setOnLoaded(this);
        }
    }
}
