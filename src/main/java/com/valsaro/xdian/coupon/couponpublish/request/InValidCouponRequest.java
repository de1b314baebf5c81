/*
 * Configures a POST to the coupon status update API with the shop code and a status of 0 preset,
 * so callers only add the activity id.
 */
package com.valsaro.xdian.coupon.couponpublish.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.coupon.couponpublish.model.InValidCouponResult;
import com.valsaro.xdian.xsdk.account.BxAccount;

public class InValidCouponRequest extends BaseApiRequest<InValidCouponResult> {

    public InValidCouponRequest() {
        setApiMethod("xshop.coupon.update.status");
        setRequestType(NetRequest.RequestType.POST);

        // The shop code is read once, when the request is constructed, not when it is sent.
        mEntityParams.put("shop_code", BxAccount.getShopCode());
        mEntityParams.put("status", 0);
    }

    public InValidCouponRequest withActivityId(String activityId) {
        mEntityParams.put("activity_id", activityId);
        return this;
    }
}
