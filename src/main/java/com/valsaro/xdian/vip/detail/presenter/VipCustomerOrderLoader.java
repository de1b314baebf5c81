/*
 * Fetches a customer's orders one page at a time and reports each result through an
 * OrderLoadCallback. loadPage finishes any unfinished request, resets paging for a first load, and
 * sends a request for the current page and shop. The response listener then advances page and
 * hasMore from the returned data. loadType is kept in a field, so each callback can tell the owner
 * whether the result was an append.
 */
package com.valsaro.xdian.vip.detail.presenter;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.vip.detail.model.VipCustomerOrder;
import com.valsaro.xdian.vip.detail.request.GetVipCustomerOrderRequest;
import com.valsaro.xdian.xsdk.account.BxAccount;

/**
 * 请求顾客的订单信息
 */
public class VipCustomerOrderLoader {

    private OrderLoadCallback listener;
    /**
     * 下一次要加载的页
     */
    private int page = 1;
    /**
     * 0:第一次加载，1:加载更多
     */
    private int loadType = 0;
    /**
     * The latest request; a new call finishes and replaces it, so an earlier request reports
     * nothing.
     */
    private GetVipCustomerOrderRequest request;
    private boolean hasMore = true;

    public VipCustomerOrderLoader(OrderLoadCallback mOrderListener) {
        this.listener = mOrderListener;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void loadPage(String customerId, int loadType) {
        if (request != null && !request.isFinish())
            request.finish();
        // A first load (type 0) restarts at page 1 and turns paging back on; any other type
        // continues from the page set by the last response.
        if (loadType == 0) {
            page = 1;
            hasMore = true;
        }
        this.loadType = loadType;
        request = new GetVipCustomerOrderRequest().setPage(page).setShopCode(BxAccount.getShopCode()).setCustomerId(customerId);
        request.setRequestListener(mOrderRequestListener);
        NetClient.execute(request);
    }

    private RequestListener<VipCustomerOrder> mOrderRequestListener = new RequestListener<VipCustomerOrder>() {

        @Override
        public void onComplete() {
            listener.onLoadFinished(loadType == 1);
        }

        @Override
        public void onSuccess(VipCustomerOrder vipCustomerOrder) {
            // A response with success false is reported as a failure and its message is shown as a
            // toast. page and hasMore stay unchanged, so the same page can be requested again.
            if (!vipCustomerOrder.mSuccess) {
                listener.onLoadFailed(loadType == 1);
                ToastUtil.showShortToast(vipCustomerOrder.mMessage);
                return;
            }
            if (vipCustomerOrder.mVipCustomerOrderData != null) {
                // The next page follows the page the server returned: a response with page 3 makes
                // the next loadPage ask for page 4. Without data, both values stay as they were.
                page = vipCustomerOrder.mVipCustomerOrderData.mPage + 1;
                hasMore = vipCustomerOrder.mVipCustomerOrderData.mHasMore;
            }
            listener.onOrderLoaded(vipCustomerOrder, loadType == 1);
        }

        @Override
        public void onError(Exception e) {
            // Network or parsing errors are reported first, then the owner gets the same append
            // flag a success would carry.
            ErrorReporter.report(e);
            listener.onLoadFailed(loadType == 1);
        }
    };
}
