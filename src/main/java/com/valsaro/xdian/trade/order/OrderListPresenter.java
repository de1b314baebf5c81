/*
 * Pages through the current shop's order list for an OrderListView, sending one OrderListRequest
 * at a time through ApiBlockManager. reload restarts from page 1 as a refresh, and loadMore asks
 * for the next page. Each reply comes back through OrderListRequestListener, which updates pageNo
 * and hasMore and calls the view. release detaches the view and finishes any running request.
 */
package com.valsaro.xdian.trade.order;

import android.text.TextUtils;

import com.valsaro.minebex.backview.BackView;
import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.xdian.trade.order.model.OrderItemModel;
import com.valsaro.xdian.trade.order.model.OrderListModel;
import com.valsaro.xdian.trade.order.request.OrderListRequest;
import com.valsaro.xdian.xsdk.account.BxAccount;

import java.util.List;

public class OrderListPresenter extends BackView {
    public interface OrderListView {
        void onLoadStart();

        void onLoadFinished(boolean isRefresh);

        void showEmpty();

        void appendOrders(List<OrderItemModel> items, boolean isRefresh);

        void onLoadError(boolean isRefresh);
    }

    private String filter;
    private OrderListRequest orderRequest;
    /**
     * Next page to request; reload resets it to 1 and each non-empty successful reply adds one,
     * e.g. reload gets page 1 and leaves 2 for the next loadMore.
     */
    private int pageNo = 1;
    private boolean hasMore = true;
    private OrderListView view;

    public OrderListPresenter(OrderListView view) {
        this.view = view;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void reload() {
        pageNo = 1;
        if (orderRequest != null && !orderRequest.isFinish()) {
            orderRequest.finish();
        }
        requestPage(2);
    }

    public void loadMore() {
        requestPage(3);
    }

    public void release() {
        view = null;
        if (orderRequest != null && !orderRequest.isFinish()) {
            orderRequest.finish();
        }
    }

    // flag 2 refreshes the list, 3 loads the next page
    void requestPage(int flag) {
        // Only one request runs at a time; a call made while one is running is dropped. A reload
        // finishes the running request first.
        if (orderRequest == null || orderRequest.isFinish()) {
            // The shop code is read from the current shop at send time; the status is set only for
            // a non-empty filter, so an empty filter sends no status.
            orderRequest = new OrderListRequest().setPage(pageNo).setShopCode(BxAccount.getCurrentShop().shop_code).setPage(pageNo);
            if (!TextUtils.isEmpty(filter)) {
                orderRequest.setStatus(filter);
            }
            orderRequest.setRequestListener(new OrderListRequestListener(flag));
            ApiBlockManager.sendRequest(orderRequest);
        }
    }

    public boolean canLoadMore() {
        return hasMore;
    }

    private class OrderListRequestListener implements RequestListener<OrderListModel> {
        boolean isRefresh;
        int pageRequested;
        /**
         * Initialized when the listener is created, right after orderRequest is assigned, so it
         * holds the request this listener belongs to.
         */
        OrderListRequest request = orderRequest;

        public OrderListRequestListener(int pageRequested) {
            // Any flag other than 3 counts as a refresh.
            this.isRefresh = pageRequested != 3;
            this.pageRequested = pageRequested;
            if (view != null) {
                view.onLoadStart();
            }
        }

        @Override
        public void onComplete() {
            if (view != null) {
                view.onLoadFinished(isRefresh);
            }
        }

        @Override
        public void onSuccess(OrderListModel data) {
            // A reply for a request that has since been replaced is dropped, so it cannot
            // overwrite newer results.
            if (view == null || request != orderRequest) {
                return;
            }
            if (data == null || !data.isValidity()) {
                view.onLoadError(isRefresh);
            } else {
                // An empty first page shows the empty state and leaves pageNo and hasMore
                // unchanged; otherwise hasMore comes from the reply.
                if (isRefresh && data.isEmpty()) {
                    view.showEmpty();
                } else {
                    hasMore = data.mData.mHasMore;
                    pageNo++;
                    view.appendOrders(data.mData.mItems, isRefresh);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            if (view != null) {
                view.onLoadError(isRefresh);
            }
        }
    }
}
