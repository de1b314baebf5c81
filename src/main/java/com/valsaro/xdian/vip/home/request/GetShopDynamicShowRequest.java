/*
 * GET request for the shop-wide dynamic feed, parsed into the same VipDynamic envelope as the
 * customer feed; chained setters add shop_code and page to the URL parameters.
 */
package com.valsaro.xdian.vip.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.vip.home.model.VipDynamic;

public class GetShopDynamicShowRequest extends BaseApiRequest<VipDynamic> {
    public GetShopDynamicShowRequest() {
        setApiMethod("xshop.shop.dynamic.show.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    protected String getRouter() {
        // Same router string as the home request; the two differ only by API method name and
        // result type.
        return "bx/vip/home";
    }

    public GetShopDynamicShowRequest setShopCode(String shopCode) {
        mUrlParams.put("shop_code", shopCode);
        return this;
    }

    public GetShopDynamicShowRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }
}
