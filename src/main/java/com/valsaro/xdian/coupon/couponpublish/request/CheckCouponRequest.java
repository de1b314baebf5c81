/*
 * Configures a POST request to the coupon check API, typed to CheckCouponResult; callers supply
 * the body fields as a map.
 */
package com.valsaro.xdian.coupon.couponpublish.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.coupon.couponpublish.model.CheckCouponResult;

import java.util.Map;

public class CheckCouponRequest extends BaseApiRequest<CheckCouponResult> {

    public CheckCouponRequest() {
        setApiMethod("xshop.coupon.check.info");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Every map entry is copied in, and a key already present is overwritten; returns this for
     * chaining.
     */
    public CheckCouponRequest withParams(Map params) {
        mEntityParams.putAll(params);
        return this;
    }


}
