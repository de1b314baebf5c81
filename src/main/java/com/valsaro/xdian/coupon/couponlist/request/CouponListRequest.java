/*
 * Builds the GET request for a shop's coupon list. The current shop's code is fixed when the
 * request is created, and page and status are added through setters that chain, as in new
 * CouponListRequest().setPage(2).
 */
package com.valsaro.xdian.coupon.couponlist.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.coupon.couponlist.model.CouponListModel;
import com.valsaro.xdian.xsdk.account.BxAccount;

public class CouponListRequest extends BaseApiRequest<CouponListModel> {

    public CouponListRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("xshop.coupon.store.coupon.list");
        // The shop code is read once here, so the request keeps the shop that was current when it
        // was created.
        mUrlParams.put("shop_code", BxAccount.getCurrentShop().shop_code);
    }

    public CouponListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public CouponListRequest setStatus(String status) {
        mUrlParams.put("status", status);
        return this;
    }
}
