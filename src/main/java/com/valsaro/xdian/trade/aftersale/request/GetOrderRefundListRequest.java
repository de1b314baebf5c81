/*
 * Fetches one page of refund records as OrderRefundList, from the seller or buyer endpoint chosen
 * by the constructor flag. Paging values go into the URL parameters.
 */
package com.valsaro.xdian.trade.aftersale.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.xdian.trade.aftersale.model.OrderRefundList;

public class GetOrderRefundListRequest extends BaseApiRequest<OrderRefundList> {

    public GetOrderRefundListRequest(boolean isSeller) {
        if (isSeller) {
            setApiMethod("minebex.seller.refund.list.get");
        } else {
            setApiMethod("minebex.order.refund.list.get");
        }
    }

    /**
     * Paging keys are sent only when these setters are called.
     */
    public GetOrderRefundListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetOrderRefundListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
