/*
 * Binds the empty-state row of the home list, choosing by EmptyModel.mType between two layouts
 * inside the same item. One is a container with publish and proxy buttons; the other is the shared
 * EmptyView showing an image. Type 0 picks between them using the current shop's showProxyProduct
 * flag, and type 1 shows the EmptyView with a different image and no text. Any other mType changes
 * nothing, so the visibility left by a previous bind of this recycled holder remains.
 */
package com.valsaro.xdian.home.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.home.R;
import com.valsaro.xdian.home.home.model.EmptyModel;
import com.valsaro.xdian.xsdk.account.ShopAccount;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.view.recyclerview.BaseProductHolder;

public class EmptyViewHolder extends BaseProductHolder<EmptyModel> {


    public static EmptyViewHolder create(Context context, ViewGroup parent) {
        return new EmptyViewHolder(context, LayoutInflater.from(context).inflate(R.layout.home_recycle_item_empty, parent, false));
    }

    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    @BindView(R.id.empty_proxy)
    View mEmptyProxy;
    @BindView(R.id.empty_publish)
    View mEmptyPublish;
    @BindView(R.id.empty_container)
    View mEmptyContainer;

    public EmptyViewHolder(Context context, View view) {
        super(context, view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bind(EmptyModel empty, int position) {
        // Type 0: shops allowed to show proxy products get the two action buttons; other shops get
        // the plain empty message.
        if( empty.mType == 0) {
            if (ShopAccount.getCurrentShop().showProxyProduct) {
                // Each branch sets both visibilities because a recycled holder may still be
                // showing the other layout.
                mEmptyContainer.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                mEmptyPublish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the product publish route through AdRouter, using the router's URL
                        // scheme.
                        AdRouter.openRoute(HBRouter.URL_SCHEME + "://bx/product/publish", context);
                    }
                });
                mEmptyProxy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the home route with scroll_to_temai=1 in the query.
                        AdRouter.openRoute(HBRouter.URL_SCHEME + "://bx/home?scroll_to_temai=1", context);
                    }
                });
            } else {
                mEmptyContainer.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showWithButton(R.drawable.empty_cart, R.string.xsdk_empty_store_product_empty, -1, null);
            }
        }else if(empty.mType == 1){
            mEmptyContainer.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.showWithButton(R.drawable.empty_404_ev, -1, -1, null);
        }

    }

}
