/*
 * GET request for the member home page data, parsed into VipData, whose mData lists feed the
 * banner and day-data modules; setShopCode adds shop_code and returns this for chaining.
 */
package com.valsaro.xdian.vip.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.vip.home.model.VipData;

public class GetVipHomeRequest extends BaseApiRequest<VipData> {
    public GetVipHomeRequest() {
        setApiMethod("xshop.customer.manage.home.v2.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    protected String getRouter() {
        return "bx/vip/home";
    }

    public GetVipHomeRequest setShopCode(String shopCode) {
        mUrlParams.put("shop_code", shopCode);
        return this;
    }
}
