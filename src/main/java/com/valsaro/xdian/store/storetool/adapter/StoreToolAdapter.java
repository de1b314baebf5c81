/*
 * Feeds the outer RecyclerView one row per StoreTool section, and each row is drawn by a
 * StoreToolHolder. setTools replaces the whole contents and redraws every row.
 */
package com.valsaro.xdian.store.storetool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valsaro.xdian.store.storetool.holder.StoreToolHolder;
import com.valsaro.xdian.store.storetool.model.StoreTool;

import java.util.ArrayList;
import java.util.List;

public class StoreToolAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The adapter creates and owns this list. setTools copies the elements into it, so later
     * changes to the caller's list do not reach the adapter.
     */
    private List<StoreTool> tools;

    public StoreToolAdapter(Context context) {
        this.context = context;
        this.tools = new ArrayList<>();
    }

    public void setTools(List<StoreTool> tools) {
        this.tools.clear();
        this.tools.addAll(tools);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createToolHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createToolHolder returns a StoreToolHolder for every viewType.
        bindToolHolder((StoreToolHolder) holder, position);
    }

    public StoreToolHolder createToolHolder(ViewGroup parent, int viewType) {
        return new StoreToolHolder(context, parent);
    }

    public void bindToolHolder(StoreToolHolder holder, int position) {
        holder.bind(tools.get(position));
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }
}
