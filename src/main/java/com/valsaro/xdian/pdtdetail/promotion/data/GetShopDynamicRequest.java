/*
 * Builds a GET request for the shop-dynamic API method of an item detail. The current account's
 * shop code is added when the object is constructed, and setIid adds the item id and returns the
 * request for chaining.
 */
package com.valsaro.xdian.pdtdetail.promotion.data;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.pdtdetail.model.PromotionArea;
import com.valsaro.xdian.xsdk.account.BxAccount;

public class GetShopDynamicRequest extends BaseApiRequest<PromotionArea> {

    public GetShopDynamicRequest() {
        setApiMethod("xshop.item.detail.shop.dynamic");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("shop_code", BxAccount.getCurrentShop().shop_code);
    }

    public GetShopDynamicRequest setIid(long iid) {
        mUrlParams.put("iid", iid);
        return this;
    }
}
