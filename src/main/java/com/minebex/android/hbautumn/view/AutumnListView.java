/*
 * Shows a node's "children" as a vertical stack of views built by a BaseAdapter. setAdapter
 * attaches an observer, so every data change clears the layout and asks the adapter for a fresh
 * view per item. bind passes the children, together with the listener and template name stored by
 * setConfig, to an AutumnListAdapter, so setConfig must come first.
 */
package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.adapter.AutumnListAdapter;

/**
 * The "ul" tag: a column filled with one view per item of its adapter (all items shown, the
 * template sizes it), the items being the node's children.
 */
public class AutumnListView extends LinearLayout implements BindableNode {
    private BaseAdapter adapter;
    private Autumn.ClickListener clickListener;
    private String templateName;
    /**
     * Both callbacks rebuild every row, so even a change to one item recreates all child views.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public AutumnListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Unregistering from the old adapter keeps its later changes from rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    private void populate() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is always null, so no view is reused and each row is created fresh by
            // the adapter.
            addView(adapter.getView(i, null, this));
        }
    }

    @Override
    public void setConfig(Autumn.ClickListener itemListener, String templateName) {
        this.clickListener = itemListener;
        this.templateName = templateName;
    }

    @Override
    public void bind(JsonObject jsonObject) {
        if (adapter instanceof AutumnListAdapter && jsonObject.has("children")) {
            ((AutumnListAdapter) adapter).setData(jsonObject.getAsJsonArray("children"), clickListener, templateName);
        }
        // Only a direct parent that is a LoadableParent is notified; ancestors further up are not
        // searched.
        if (getParent() instanceof LoadableParent) {
            ((LoadableParent) getParent()).setOnLoaded(this);
        }
    }
}
