/*
 * Shows up to three bottom bar entries under the group list. The constructor wraps the three fixed
 * item views in holders, and bindData maps the i-th model to the i-th holder. It hides the whole
 * bar for an empty list, and it hides each slot that has no model or whose model fails its check.
 * A tap on a shown entry is dispatched on the entry's type string, either to open a route or to
 * show a share dialog.
 */
package com.valsaro.xdian.vip.wxgroup.module;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.wxgroup.model.BottomBarModel;
import com.valsaro.xdian.xsdk.share.ShareDialogLauncher;
import com.valsaro.xdian.xsdk.util.AdRouter;

import java.util.ArrayList;
import java.util.List;

public class BottombarModule extends BaseModule<List<BottomBarModel>> {

    /**
     * Holders in layout order, item1 to item3; the size of this list caps how many entries can
     * appear.
     */
    private List<InnerViewHolder> viewHolders = new ArrayList<>(3);

    public BottombarModule(Context context, View view) {
        super(context, view);
        viewHolders.add(new InnerViewHolder(view.findViewById(R.id.view_item1)));
        viewHolders.add(new InnerViewHolder(view.findViewById(R.id.view_item2)));
        viewHolders.add(new InnerViewHolder(view.findViewById(R.id.view_item3)));
    }

    /**
     * Example: two models fill slots 0 and 1 and hide slot 2; five models fill all three slots,
     * and the last two models are never shown.
     */
    public void bindData(List<BottomBarModel> bottomBarModels) {
        // A null or empty list only hides the root view, so the holders keep whatever they showed
        // before.
        if (bottomBarModels == null || bottomBarModels.size() == 0) {
            view.setVisibility(View.GONE);
            return;
        }

        // Needed because an earlier call with an empty list may have hidden the bar.
        view.setVisibility(View.VISIBLE);

        int count = bottomBarModels.size();
        int maxCount = viewHolders.size();
        for (int i = 0; i < maxCount; i++) {
            InnerViewHolder viewHolder = viewHolders.get(i);
            // Slots past the end of the list get a null model, which hides them.
            if (i >= count) {
                viewHolder.bind(null, null);
            } else {
                BottomBarModel barModel = bottomBarModels.get(i);
                viewHolder.bind(barModel, context);
            }
        }
    }

    /**
     * Wraps one item view; ButterKnife fills the icon and title fields from that view's children.
     */
    static class InnerViewHolder {
        View itemView;
        @BindView(R.id.iv_icon)
        ImageView mIvIcon;
        @BindView(R.id.tv_title)
        TextView mTvTitle;

        public InnerViewHolder(View view) {
            itemView = view;
            ButterKnife.bind(this, itemView);
        }

        public void bind(final BottomBarModel model, final Context context) {
            // A missing model, or one that fails isVerify, hides the item. Otherwise the item is
            // made visible again, since an earlier bind may have hidden it.
            if (model == null || !model.isVerify()) {
                itemView.setVisibility(View.GONE);
                return;
            } else {
                itemView.setVisibility(View.VISIBLE);
            }

            ImageLoader.with(context).load(model.mIcon).applyDefaultOptions().into(mIvIcon);
            mTvTitle.setText(model.mDesc);
            // The listener captures this model and context, so each rebind replaces it with one
            // for the new model; an unrecognised type does nothing on tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.equals(model.mType, "share_product")) { //群商品
                        openGroupProductList(model, context);
                    } else if (TextUtils.equals(model.mType, "share_shop")) { //分享微信群
                        shareGroup(model, context);
                    } else if (TextUtils.equals(model.mType, "share_coupon")) { //优惠券
                        shareCoupon(model, context);
                    }
                }
            });
        }

        //打开群商品列表
        void openGroupProductList(BottomBarModel model, Context context) {
            // Builds the route URL from the router's scheme plus a fixed path; the model's fields
            // are not used.
            AdRouter.openRoute(String.format("%s://%s", HBRouter.URL_SCHEME, "bx/vip/group_product_list"), context);
        }

        //展示分享微信群功能
        void shareGroup(BottomBarModel model, Context context) {
            // The cast requires the context to be of type FragmentActivity; any other context throws
            // ClassCastException here.
            ShareDialogLauncher.showForScene((FragmentActivity) context, "wx_group");
        }

        //展示分享优惠券功能
        void shareCoupon(BottomBarModel model, Context context) {
            //TODO 优惠券分享暂时没有
        }

    }
}
