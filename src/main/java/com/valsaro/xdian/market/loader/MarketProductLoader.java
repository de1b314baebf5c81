/*
 * Loads pages of market products for one tab and reports them to a ProductListCallback. refresh
 * cancels any unfinished request, resets page to 1, sets hasMore, and sends; loadMore sends the
 * current page. requestPage does nothing while a request is still unfinished, so at most one
 * request is in flight. A valid reply advances page and updates hasMore. release clears the
 * callback and cancels the request, so later replies change nothing.
 */
package com.valsaro.xdian.market.loader;

import com.valsaro.minebex.backview.BackView;
import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.xdian.market.request.MarketProductListRequest;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.model.BaseItemModel;
import com.valsaro.xdian.xsdk.model.CommonProductListModel;

import java.util.ArrayList;
import java.util.List;

public class MarketProductLoader extends BackView {

    public interface ProductListCallback {
        void onItemsLoaded(List<BaseItemModel> list, boolean fromRefresh);

        void onLoadFinished(boolean fromRefresh);

        void onLoadFailed(boolean fromRefresh);
    }

    private ProductListCallback callback;
    private String tab;
    private int page = 1;
    private MarketProductListRequest request;
    /**
     * Starts false until a refresh or a valid reply sets it.
     */
    private boolean hasMore;

    public MarketProductLoader(String tab, ProductListCallback callback) {
        this.tab = tab;
        this.callback = callback;
    }

    public void release() {
        callback = null;
        if (request != null && !request.isFinish()) {
            request.finish();
        }
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * 刷新
     */
    public void refresh() {
        // A refresh replaces a request still in flight, whose late reply would page wrongly.
        if (request != null && !request.isFinish()) {
            request.finish();
        }
        page = 1;
        hasMore = true;
        requestPage(2);
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        requestPage(3);
    }

    /**
     * mode is 2 from refresh and 3 from loadMore; the page sent is whatever the field holds at
     * call time.
     */
    private void requestPage(final int mode) {
        if (request == null || request.isFinish()) {

            // The shop code is read from the current BxAccount shop on every request.
            request = new MarketProductListRequest(page, BxAccount.getCurrentShop().shop_code);
            request.addParam("tab", tab);
            request.setRequestListener(new RequestListener<CommonProductListModel>() {
                // mode 3 is a load-more request, anything else a refresh
                boolean isRefresh = mode != 3;

                @Override
                public void onComplete() {
                    if (callback != null)
                        callback.onLoadFinished(isRefresh);
                }

                @Override
                public void onSuccess(CommonProductListModel model) {
                    // With the callback cleared by release, page and hasMore are not updated
                    // either.
                    if (callback != null) {
                        if (model != null && model.isValidity()) {
                            hasMore = model.mData.mHasMore;
                            // page moves only on a valid reply, so a failed load-more retries the
                            // same page; after a successful refresh page goes from 1 to 2.
                            page++;
                            List<BaseItemModel> mList = model.mData.getAssembleItems();

                            if (isRefresh && mList.size() == 0) {
                            }
                            callback.onItemsLoaded(mList, isRefresh);

                        } else {
                            // An invalid reply on refresh is delivered as an empty list so the
                            // caller clears its items, while on load-more it counts as a failure.
                            if (isRefresh) {
                                ArrayList<BaseItemModel> mList = new ArrayList<BaseItemModel>();
                                callback.onItemsLoaded(mList, isRefresh);
                            } else {
                                callback.onLoadFailed(isRefresh);
                            }
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (callback != null)
                        callback.onLoadFailed(isRefresh);
                }
            });
            ApiBlockManager.sendRequest(request);
        }
    }
}
