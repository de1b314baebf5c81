/*
 * Loads the current shop's home header and turns it into item models. loadHead sends a HeadRequest
 * for the current shop unless one is still running. On a valid reply the callback may replace the
 * stored shop info, then builds the header items and passes them, with the shop tabs, to the
 * HeadListener. A null or invalid reply, or an error, is reported as a failure. renderItems then
 * inflates header items into holder views stacked in a given container, outside any RecyclerView.
 */
package com.valsaro.xdian.home.home.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.xdian.home.home.holder.IconHolder;
import com.valsaro.xdian.home.home.holder.LoopHolder;
import com.valsaro.xdian.home.home.holder.MarqueeHolder;
import com.valsaro.xdian.home.home.holder.ShopProfileHolder;
import com.valsaro.xdian.home.home.model.HomeHeadModel;
import com.valsaro.xdian.home.home.model.HomeShopTab;
import com.valsaro.xdian.home.home.model.IconModel;
import com.valsaro.xdian.home.home.model.LoopModel;
import com.valsaro.xdian.home.home.model.MarqueeModel;
import com.valsaro.xdian.home.home.model.ShopProfileModel;
import com.valsaro.xdian.home.home.request.HeadRequest;
import com.valsaro.xdian.home.view.marquee.MarqueeItem;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.model.BaseItemModel;
import com.valsaro.xdian.xsdk.model.BundleLineModel;
import com.valsaro.xdian.xsdk.view.recyclerview.BaseProductHolder;

import java.util.ArrayList;
import java.util.List;

public class HeadPresenter {

    private HeadListener listener;
    private HeadRequest request;

    public HeadPresenter(HeadListener listener) {
        this.listener = listener;
    }

    public void loadHead(){
        // Only one request runs at a time, and a call made while one is pending is ignored.
        if (request == null || request.isFinish()) {
            request = new HeadRequest().setShopCode(BxAccount.getCurrentShop().shop_code);
            request.setRequestListener(new HeadCallback(2));
            ApiBlockManager.sendRequest(request);
        }
    }

    /**
     * Items keep a fixed order: the profile (only if verified), icons, loop ads, then the marquee.
     * An empty header gives an empty list.
     */
    private List<BaseItemModel> buildItems(HomeHeadModel.Data headData) {
        List<BaseItemModel> items = new ArrayList<>();
        if (headData.mShopProfileModel != null && headData.mShopProfileModel.isVerity()) {
            items.add(headData.mShopProfileModel);
        }
        if (headData.mIconList != null && headData.mIconList.size() > 0) {
            items.add(IconModel.newInstance(headData.mIconList));
        }
        if (headData.mLoopAds != null && headData.mLoopAds.size() > 0) {
            items.add(LoopModel.newInstance(headData.mLoopAds));
        }
        // At least two infos are required, so at least one pair exists; an odd trailing info is
        // ignored, e.g. 5 infos give 2 items.
        if (headData.mMarqueeModel != null && headData.mMarqueeModel.mInfos != null && headData.mMarqueeModel.mInfos.size() >= 2) {
            String target = headData.mMarqueeModel.mTarget;
            List<MarqueeItem> marqueeItems = new ArrayList<MarqueeItem>();
            int size = headData.mMarqueeModel.mInfos.size();
            // infos come in pairs, one marquee item per pair
            for (int i = 0; i + 1 < size; i += 2) {
                marqueeItems.add(new MarqueeItem(headData.mMarqueeModel.mInfos.get(i), headData.mMarqueeModel.mInfos.get(i + 1), target));
            }
            headData.mMarqueeModel.setWarpperList(marqueeItems);
            items.add(headData.mMarqueeModel);
        }
        // A bundle line closes the header only when at least one item was added.
        if (items.size() > 0) {
            items.add(new BundleLineModel());
        }
        return items;
    }

    private void applyShopInfo(HomeHeadModel headModel) {
        // The stored shop is replaced only when the reply carries a version and the stored one is
        // missing or differs. For example, stored null and reply "3" replaces it, while equal
        // versions keep the stored shop.
        if (headModel.mData.mBxShopInfo != null && headModel.mData.mBxShopInfo.version != null && (BxAccount.getCurrentShop().version == null || !BxAccount.getCurrentShop().version.equals(headModel.mData.mBxShopInfo.version))) {
            BxAccount.setCurrentShop(headModel.mData.mBxShopInfo);
        }
    }

    /**
     * Returns quietly on any null argument. It clears the dock first, so repeated calls do not
     * stack views. Each view is bound at position 0, and a BundleLineModel or other unmatched item
     * adds no view.
     */
    public void renderItems(Context context, List<BaseItemModel> headItems, ViewGroup dock) {
        if (dock == null || context == null || headItems == null) {
            return;
        }
        dock.removeAllViews();
        for (int i = 0; i < headItems.size(); i++) {
            BaseItemModel item = headItems.get(i);
            View itemView;
            if (item instanceof ShopProfileModel) {
                BaseProductHolder holder = ShopProfileHolder.create(context, dock);
                holder.bind(item,0);
                itemView = holder.itemView;
                attachView(itemView, dock);
            } else if (item instanceof IconModel) {
                BaseProductHolder holder = IconHolder.create(context, dock);
                holder.bind(item,0);
                itemView = holder.itemView;
                attachView(itemView, dock);
            } else if (item instanceof LoopModel) {
                BaseProductHolder holder = LoopHolder.create(context, dock);
                holder.bind(item,0);
                itemView = holder.itemView;
                attachView(itemView, dock);
            } else if (item instanceof MarqueeModel) {
                BaseProductHolder holder = MarqueeHolder.create(context, dock);
                holder.bind(item,0);
                itemView = holder.itemView;
                attachView(itemView, dock);
            }
        }
    }

    private void attachView(View view, ViewGroup dock) {
        if (view != null) {
            dock.addView(view);
        }
    }

    public interface HeadListener {
        void onLoadSucceeded(List<BaseItemModel> headItems, List<HomeShopTab> tabs);

        void onLoadFailed();
    }

    private class HeadCallback implements RequestListener<HomeHeadModel> {
        int type;

        public HeadCallback(int type) {
            this.type = type;
        }

        @Override
        public void onComplete() {
            if (listener == null) {

            } else {

            }
        }

        @Override
        public void onSuccess(HomeHeadModel result) {
            if (listener != null) {
                // A null or invalid reply is reported the same way as a network error.
                if (result == null || !result.isValidity()) {
                    listener.onLoadFailed();
                } else {
                    // Shop info is updated before the items are built and handed on.
                    applyShopInfo(result);
                    List<BaseItemModel> itemModels = buildItems(result.mData);
                    listener.onLoadSucceeded(itemModels, result.mData.mShopTabs);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            if (listener != null) {
                listener.onLoadFailed();
            }
        }
    }
}
