/*
 * Loads the shop's dynamic feed page by page and reports each page to a DynamicCallback. Each
 * loadDynamic call gives its request a new ShopDynamicListener, which fixes the refresh flag and
 * becomes currentListener, so a success from any older listener is ignored. Accepted pages advance
 * page and hasMore, and seenShowData blanks headings already shown since the last type 0 reset.
 */
package com.valsaro.xdian.vip.home.presenter;

import android.text.TextUtils;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.vip.home.model.VipDynamic;
import com.valsaro.xdian.vip.home.model.VipDynamicData;
import com.valsaro.xdian.vip.home.request.GetShopDynamicShowRequest;
import com.valsaro.xdian.xsdk.account.BxAccount;

import java.util.HashSet;

public class ShopDynamicPresenter {

    /**
     * Next page to request; it is set to the server's mPage plus one, so a reply with mPage 4
     * leads to page 5.
     */
    private int page = 1;
    private DynamicCallback callback;
    private GetShopDynamicShowRequest request;
    private boolean hasMore = true;
    private HashSet<String> seenShowData;
    /**
     * Listener of the latest request; onSuccess compares against it to drop stale replies, while
     * onComplete and onError still reach the callback.
     */
    private ShopDynamicListener currentListener;

    public ShopDynamicPresenter(DynamicCallback callback) {
        this.callback = callback;
        seenShowData = new HashSet<>();
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void loadDynamic(int type) {
        if (request != null && !request.isFinish()) {
            request.isFinish();
        }
        // Type 0 restarts at page 1 with no seen headings; other types keep the stored page.
        if (type == 0) {
            page = 1;
            hasMore = true;
            seenShowData.clear();
        }
        request = new GetShopDynamicShowRequest().setShopCode(BxAccount.getShopCode())
                .setPage(page);

        currentListener = new ShopDynamicListener(type);
        request.setRequestListener(currentListener);
        NetClient.send(request);
    }

    private class ShopDynamicListener implements RequestListener<VipDynamic> {

        private boolean isRefresh;

        public ShopDynamicListener(int type) {
            // refresh is true only for type 1 and is captured here so it stays tied to this
            // request.
            isRefresh = type == 1;
        }

        @Override
        public void onComplete() {
            if (callback != null) {
                callback.onDynamicComplete(isRefresh);
            }
        }

        @Override
        public void onSuccess(VipDynamic data) {
            if (this != currentListener) {
                return;
            }
            if (callback != null) {
                if (data == null) {
                    callback.onDynamicFailed(isRefresh);
                } else {
                    // Only a successful reply with mData and its list present counts; otherwise a
                    // non-empty message is toasted and a failure reported.
                    if (data.mSuccess && data.mData != null && data.mData.mVipDynamicDatas != null) {
                        page = data.mData.mPage + 1;
                        hasMore = data.mData.mHasMore;
                        markDuplicates(data.mData);
                        callback.onDynamicLoaded(data, isRefresh);
                    } else {
                        if (!TextUtils.isEmpty(data.mMessage)) {
                            ToastUtil.showShortToast(data.mMessage);
                        }
                        callback.onDynamicFailed(isRefresh);
                    }
                }
            }
        }

        @Override
        public void onError(Exception e) {
            if (callback != null) {
                DebugLog.logInfo("vipdev", "dynamic json error = " + e.toString());
                callback.onDynamicFailed(isRefresh);
            }
        }

        /**
         * Keeps the first entry per heading and nulls later repeats across pages, which hides the
         * title bar in DynamicListHolder.
         */
        void markDuplicates(VipDynamic.Data data) {
            for (VipDynamicData vipDynamicData : data.mVipDynamicDatas) {
                if (vipDynamicData != null) {
                    if (seenShowData.contains(vipDynamicData.mShowData)) {
                        vipDynamicData.mShowData = null;
                    } else {
                        seenShowData.add(vipDynamicData.mShowData);
                    }
                }
            }
        }
    }

}
