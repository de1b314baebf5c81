/*
 * Backs a paged coupon list view. setModels replaces the adapter's data with a separator row
 * followed by the given models. getBodyItemViewType returns 1 for a BundleLineModel and 0 for
 * anything else, createBodyViewHolder turns 1 into a BundleLineHolder and 0 into a NormallHolder,
 * and bindBodyViewHolder picks the bind call by holder class. The share presenter given at
 * construction is passed to every coupon row when it is bound.
 */
package com.valsaro.xdian.coupon.couponlist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.xdian.coupon.couponlist.adapter.holder.BundleLineHolder;
import com.valsaro.xdian.coupon.couponlist.adapter.holder.NormallHolder;
import com.valsaro.xdian.coupon.couponlist.model.BundleLineModel;
import com.valsaro.xdian.coupon.couponlist.share.CouponShareInfoPresenter;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends LoadMoreAdapter<MineBexBaseModel> {
    /**
     * Handed to each NormallHolder on bind so its share button can ask for a share image.
     */
    private CouponShareInfoPresenter shareListener;

    public CouponListAdapter(Context context, CouponShareInfoPresenter shareInfoListener) {
        super(context, new ArrayList<MineBexBaseModel>());
        this.shareListener = shareInfoListener;
    }

    private void removeFooter() {
        if (footerView != null) {
            footerView = null;
        }
    }

    /**
     * Call with the full list each time, since the data is cleared and rebuilt: models [a, b]
     * become rows [separator, a, b], and an empty list leaves only the separator.
     */
    public void setModels(List<? extends MineBexBaseModel> models) {
        removeFooter();
        super.clearData();
        data.add(new BundleLineModel());
        data.addAll(models);

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new NormallHolder(context, parent);
        }else if(viewType == 1){
            return new BundleLineHolder(context,parent);
        }
        // Any view type other than 0 or 1 gets no holder; getBodyItemViewType only ever returns
        // those two.
        return null;
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BundleLineHolder) {
            ((BundleLineHolder) holder).bind();
        } else if (holder instanceof NormallHolder) {
            ((NormallHolder) holder).bind(data.get(position), position, shareListener);
        }
    }

    @Override
    public int getBodyItemViewType(int position) {
        MineBexBaseModel model = data.get(position);
        if(model instanceof BundleLineModel){
            return 1;
        }
        return 0;
    }
}
