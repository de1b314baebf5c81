/*
 * GET request for one customer's dynamic feed, parsed into VipDynamic. Each setter adds shop_code,
 * page or customer_id to the URL parameters and returns this, so calls can be chained before the
 * request is sent.
 */
package com.valsaro.xdian.vip.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.vip.home.model.VipDynamic;

public class GetCustomerDynamicShowRequest extends BaseApiRequest<VipDynamic> {
    public GetCustomerDynamicShowRequest() {
        setApiMethod("xshop.customer.dynamic.show.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    protected String getRouter() {
        // Differs from the shop feed's router, which shares bx/vip/home with the home request.
        return "bx/vip/member_detail";
    }

    public GetCustomerDynamicShowRequest setShopCode(String shopCode) {
        mUrlParams.put("shop_code", shopCode);
        return this;
    }

    public GetCustomerDynamicShowRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetCustomerDynamicShowRequest setCustomerId(String customerId) {
        mUrlParams.put("customer_id", customerId);
        return this;
    }
}
