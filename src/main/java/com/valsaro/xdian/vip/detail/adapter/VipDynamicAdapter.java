/*
 * Load-more list of member activity entries. Each row is a DynamicListHolder whose nested list is
 * filled from the entry's items, and all rows share one view pool. A row's view type comes from
 * the entry's mItemType. setDynamicData appends a page, and removeFooter drops the footer row.
 */
package com.valsaro.xdian.vip.detail.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.home.model.VipDynamic;
import com.valsaro.xdian.vip.home.model.VipDynamicData;
import com.valsaro.xdian.vip.home.viewholder.DynamicListHolder;

import java.util.List;

public class VipDynamicAdapter extends LoadMoreAdapter<VipDynamicData> {

    /**
     * Shared by all rows so the nested item views can be reused from one entry to the next.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    public VipDynamicAdapter(FragmentActivity fm, List<VipDynamicData> datas) {
        super(fm, datas);
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.vip_dynamic_item_layout, parent, false);
        return new DynamicListHolder(context, view, viewPool);
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        VipDynamicData data = getItem(position);
        // The nested list is cleared and refilled on each bind so a recycled row drops the
        // previous entry's items. mVipDynamicDataItems must be non-null.
        if (holder instanceof DynamicListHolder) {
            ((DynamicListHolder) holder).bindIfNotNull(data, position);
            ((DynamicListHolder) holder).adapter.getData().clear();
            ((DynamicListHolder) holder).adapter.getData().addAll(data.mVipDynamicDataItems);
            ((DynamicListHolder) holder).adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getBodyItemViewType(int position) {
        VipDynamicData data = getItem(position);
        // getItem must return a non-null entry here, or reading mItemType throws.
        return data.mItemType;
    }

    @Override
    public int getBodyCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * data itself must be non-null. A null or empty mVipDynamicDatas only refreshes the list. The
     * two flags are not read.
     */
    public void setDynamicData(VipDynamic.Data data, boolean needClear, boolean clearFooter) {
        if (data.mVipDynamicDatas != null && !data.mVipDynamicDatas.isEmpty()) {
            addData(data.mVipDynamicDatas);
        }
        notifyDataSetChanged();
    }


    public void removeFooter() {
        if (footerView != null) {
            // The last position is taken before footerView is cleared, so the removal still counts
            // the footer.
            notifyItemRemoved(getItemCount() - 1);
            footerView = null;
        }
    }
}
