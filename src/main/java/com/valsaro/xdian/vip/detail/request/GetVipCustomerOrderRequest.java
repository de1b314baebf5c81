/*
 * Builds a GET request for the xshop.customer.order.list.get API method, sent through the
 * "bx/vip/member_detail" router, with the response read as a VipCustomerOrder. Each setter returns
 * this, so callers can chain page, customer_id and shop_code into the URL parameters before
 * sending.
 */
package com.valsaro.xdian.vip.detail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.vip.detail.model.VipCustomerOrder;

public class GetVipCustomerOrderRequest extends BaseApiRequest<VipCustomerOrder> {

    public GetVipCustomerOrderRequest() {
        setApiMethod("xshop.customer.order.list.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    protected String getRouter() {
        return "bx/vip/member_detail";
    }

    public GetVipCustomerOrderRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetVipCustomerOrderRequest setCustomerId(String customerId) {
        mUrlParams.put("customer_id", customerId);
        return this;
    }

    public GetVipCustomerOrderRequest setShopCode(String shopCode) {
        mUrlParams.put("shop_code", shopCode);
        return this;
    }
}
