/*
 * Feeds a section's inner grid one cell per StoreToolItem, and each cell is drawn by a
 * StoreToolItemHolder. setItems replaces the whole contents and redraws every cell.
 */
package com.valsaro.xdian.store.storetool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valsaro.xdian.store.storetool.holder.StoreToolItemHolder;
import com.valsaro.xdian.store.storetool.model.StoreToolItem;

import java.util.ArrayList;
import java.util.List;

public class StoreToolItemAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The adapter creates and owns this list. setItems clears it and copies into it, so the same
     * instance survives every rebind of the parent row.
     */
    private List<StoreToolItem> items;

    public StoreToolItemAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public void setItems(List<StoreToolItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder returns a StoreToolItemHolder for every
        // viewType.
        bindItemHolder((StoreToolItemHolder) holder, position);
    }

    public StoreToolItemHolder createItemHolder(ViewGroup parent, int viewType) {
        return new StoreToolItemHolder(context, parent);
    }

    public void bindItemHolder(StoreToolItemHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
