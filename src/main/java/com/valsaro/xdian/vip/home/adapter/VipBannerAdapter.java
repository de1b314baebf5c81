/*
 * Adapts a list of VipBanner items to RecyclerView rows of a single view type. Each row is
 * inflated from vip_banner_item_layout and bound by a BannerHolder, and a null list counts as zero
 * rows.
 */
package com.valsaro.xdian.vip.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.recyclerview.BaseRecyclerAdapter;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.home.model.VipBanner;
import com.valsaro.xdian.vip.home.viewholder.BannerHolder;

import java.util.List;

public class VipBannerAdapter extends BaseRecyclerAdapter<VipBanner> {

    /**
     * Keeps the constructor's context for inflating rows and creating holders.
     */
    private Context context2;

    public VipBannerAdapter(Context context, List<VipBanner> list) {
        super(context, list);
        this.context2 = context;
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context2).inflate(R.layout.vip_banner_item_layout, parent, false);
        return new BannerHolder(context2, view);
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder viewHolderExtended, int position) {
        if (viewHolderExtended instanceof BannerHolder) {
            BannerHolder holder = (BannerHolder) viewHolderExtended;
            // Holders of any other type are left unbound; bindIfNotNull receives the item at this
            // position along with the position itself.
            holder.bindIfNotNull(getItem(position), position);
        }
    }

    @Override
    public int getBodyItemViewType(int position) {
        // Every banner row shares view type 0, so all holders can be reused for any row.
        return 0;
    }

    @Override
    public int getBodyCount() {
        return data != null ? data.size() : 0;
    }

}
