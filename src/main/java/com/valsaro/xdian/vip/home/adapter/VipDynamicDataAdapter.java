/*
 * Backs the VIP home dynamic list with three row types chosen by each item's mItemType: 3 for a
 * header, 1 for a dynamic with its own nested list, and 2 for an empty-state row. setData rebuilds
 * the rows as one header item followed by either the received dynamics or a single empty item.
 * Appends for later pages go straight into getData. Each dynamic row's nested adapter is refilled
 * on bind, and all nested lists share one RecycledViewPool.
 */
package com.valsaro.xdian.vip.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.home.model.VipDynamic;
import com.valsaro.xdian.vip.home.model.VipDynamicData;
import com.valsaro.xdian.vip.home.viewholder.BaseItemHolder;
import com.valsaro.xdian.vip.home.viewholder.DynamicListHolder;
import com.valsaro.xdian.vip.home.viewholder.EmptyHolder;
import com.valsaro.xdian.vip.home.viewholder.HeaderHolder;

import java.util.List;

public class VipDynamicDataAdapter extends LoadMoreAdapter<VipDynamicData> {

    /**
     * Shared by every DynamicListHolder, so nested item views can be recycled across different
     * dynamic rows.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    public VipDynamicDataAdapter(Context context, List<VipDynamicData> list) {
        super(context, list);
        this.context = context;
        recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        // A holder is created only for types 3, 1 and 2; for any other type the method returns
        // holder as null.
        BaseItemHolder holder = null;
        View view;
        if (viewType == 3) {
            view = LayoutInflater.from(context).inflate(R.layout.vip_dynamic_header_layout, parent, false);
            holder = new HeaderHolder(view);
        } else if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.vip_dynamic_item_layout, parent, false);
            holder = new DynamicListHolder(context, view, recycledViewPool);
        } else if(viewType == 2){
            view = LayoutInflater.from(context).inflate(R.layout.vip_dynamic_empty_layout, parent, false);
            holder = new EmptyHolder(view);
        }
        return holder;
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder viewHolderExtended, int position) {
        VipDynamicData item = getItem(position);
        if (viewHolderExtended instanceof DynamicListHolder) {
            DynamicListHolder holder = (DynamicListHolder) viewHolderExtended;
            holder.bindIfNotNull(item, position);
            // The holder is recycled between dynamics, so its nested adapter is cleared and
            // refilled on every bind; a null item list leaves it empty.
            holder.adapter.getData().clear();
            if (item.mVipDynamicDataItems != null) {
                holder.adapter.getData().addAll(item.mVipDynamicDataItems);
            }
            holder.adapter.notifyDataSetChanged();
        } else if (viewHolderExtended instanceof HeaderHolder) {
            HeaderHolder holder = (HeaderHolder) viewHolderExtended;
            holder.bindIfNotNull(null, position);
        } else if (viewHolderExtended instanceof EmptyHolder) {
            EmptyHolder holder = (EmptyHolder) viewHolderExtended;
            holder.bindIfNotNull(null, position);
        }
    }

    @Override
    public int getBodyItemViewType(int position) {
        // Rows from the server are drawn by whatever mItemType they carry, and createItem sets it
        // for the header and empty rows.
        return getItem(position).mItemType;
    }

    private VipDynamicData createItem(int itemType) {
        VipDynamicData item = new VipDynamicData();
        item.mItemType = itemType;
        return item;
    }

    public void setData(VipDynamic.Data data) {
        // The footer is dropped before clearing so that its removal notice uses the old item
        // count.
        removeFooter();
        super.clearData();

        // Example: a page with two dynamics gives three rows (header, dynamic, dynamic), and an
        // empty or null list gives two rows (header, empty row).
        VipDynamicData headerItem = createItem(3);
        this.data.add(headerItem);

        if (data.mVipDynamicDatas != null && data.mVipDynamicDatas.size() > 0) {
            this.data.addAll(data.mVipDynamicDatas);
        } else {
            VipDynamicData emptyItem = createItem(2);
            this.data.add(emptyItem);
        }
        notifyDataSetChanged();
    }

    public void removeFooter() {
        // notifyItemRemoved targets the last adapter position, and the reference is then cleared
        // so a second call does nothing.
        if (this.footerView != null) {
            notifyItemRemoved(getItemCount() - 1);
            this.footerView = null;
        }
    }

}
