/*
 * Adapts VipDynamicDataItem entries, the nested contents of one dynamic row, to RecyclerView rows
 * of a single view type. Each row is inflated from vip_dynamic_content_item_layout and bound by a
 * DynamicItemHolder. The owning row refills this list through getData before calling
 * notifyDataSetChanged.
 */
package com.valsaro.xdian.vip.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.recyclerview.BaseRecyclerAdapter;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.home.model.VipDynamicDataItem;
import com.valsaro.xdian.vip.home.viewholder.DynamicItemHolder;

import java.util.List;

public class VipDynamicItemAdapter extends BaseRecyclerAdapter<VipDynamicDataItem> {

    public VipDynamicItemAdapter(Context context, List<VipDynamicDataItem> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.vip_dynamic_content_item_layout, parent, false);
        return new DynamicItemHolder(context, view);
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder viewHolderExtended, int position) {
        if (viewHolderExtended instanceof DynamicItemHolder) {
            DynamicItemHolder holder = (DynamicItemHolder) viewHolderExtended;
            // Holders of other types are skipped; bindIfNotNull gets this position's item and
            // index.
            holder.bindIfNotNull(getItem(position), position);
        }
    }

    @Override
    public int getBodyItemViewType(int position) {
        // Every content row shares view type 0.
        return 0;
    }

    @Override
    public int getBodyCount() {
        // A null list counts as zero rows, so the nested view just shows nothing.
        return data != null ? data.size() : 0;
    }
}
