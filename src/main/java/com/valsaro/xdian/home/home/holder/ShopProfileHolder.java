/*
 * Shows three shop figures from a ShopProfileModel, its mViewer, mWaitShipping and mWaitRefund
 * entries, in three sub-views that share one layout. The constructor finds each sub-view once and
 * wraps it in a ShopProfileItem. bind hands each item its entry, and the item sets title and value
 * text and a click that opens the entry's target, or hides the sub-view when the entry is null.
 */
package com.valsaro.xdian.home.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.xdian.home.R;
import com.valsaro.xdian.home.home.model.ShopProfileModel;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.view.recyclerview.BaseProductHolder;

public class ShopProfileHolder extends BaseProductHolder<ShopProfileModel> {

    View wrapperView;
    ShopProfileItem item1, item2, item3;

    public static ShopProfileHolder create(Context context, ViewGroup parent) {
        return new ShopProfileHolder(context, LayoutInflater.from(context).inflate(R.layout.home_recycle_item_shopprofile, parent, false));
    }

    public ShopProfileHolder(Context context, View itemView) {
        super(context, itemView);
        wrapperView = itemView.findViewById(R.id.view_shop_profile_wrapper);
        // Each item finds tv_title and tv_value inside its own sub-view, so the repeated ids do
        // not clash.
        item1 = new ShopProfileItem(itemView.findViewById(R.id.view_item1), context);
        item2 = new ShopProfileItem(itemView.findViewById(R.id.view_item2), context);
        item3 = new ShopProfileItem(itemView.findViewById(R.id.view_item3), context);
    }

    @Override
    public void bind(final ShopProfileModel t, int position) {
        // t must not be null, but any of its three entries may be.
        item1.bindInfo(t.mViewer);
        item2.bindInfo(t.mWaitShipping);
        item3.bindInfo(t.mWaitRefund);
    }

    static class ShopProfileItem {
        View view;
        TextView titleView, valueView;
        Context context;

        public ShopProfileItem(View view, Context context) {
            this.view = view;
            titleView = (TextView) view.findViewById(R.id.tv_title);
            valueView = (TextView) view.findViewById(R.id.tv_value);
            this.context = context;
        }

        public void bindInfo(final ShopProfileModel.Info info) {
            // A null entry hides only its own sub-view; the early return leaves the old listener
            // and text in place, which cannot be seen while it is hidden.
            if (info == null) {
                view.setVisibility(View.GONE);
                return;
            }

            // Visibility is restored because a recycled holder may have hidden this sub-view for
            // an earlier null entry.
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openTarget(info.mTarget, context);
                }
            });
            titleView.setText(info.mDesc);
            valueView.setText(info.mValue);
        }
    }
}
