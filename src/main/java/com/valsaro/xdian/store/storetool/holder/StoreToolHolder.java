/*
 * Draws one section row: a title above a nested four-column grid of tool icons, backed by the
 * row's own StoreToolItemAdapter. bind pushes a section's title and items into these views.
 * Because rows are recycled, each bind replaces the previous section's items.
 */
package com.valsaro.xdian.store.storetool.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.xdian.store.R;
import com.valsaro.xdian.store.storetool.adapter.StoreToolItemAdapter;
import com.valsaro.xdian.store.storetool.model.StoreTool;

public class StoreToolHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tool_title)
    TextView mToolTitle;
    @BindView(R.id.tool_list)
    RecyclerView mToolList;

    private Context context;
    private StoreToolItemAdapter toolAdapter;

    public StoreToolHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.store_recycle_item_tool, parent, false));
        ButterKnife.bind(this, itemView);

        this.context = context;

        // Four columns per grid row, so 6 items fill one row of 4 and a second row of 2.
        mToolList.setLayoutManager(new GridLayoutManager(this.context, 4));
        toolAdapter = new StoreToolItemAdapter(this.context);
        mToolList.setAdapter(toolAdapter);
    }

    public void bind(StoreTool tool) {
        mToolTitle.setText(tool.mTitle);
        // setItems copies with addAll, so mItems must not be null. buildTools creates sections
        // only from non-null, non-empty lists.
        toolAdapter.setItems(tool.mItems);
    }
}
