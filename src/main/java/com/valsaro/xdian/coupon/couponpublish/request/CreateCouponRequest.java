/*
 * Configures a POST request to the coupon create API, typed to CreateCouponResult; callers supply
 * the body fields as a map.
 */
package com.valsaro.xdian.coupon.couponpublish.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.coupon.couponpublish.model.CreateCouponResult;

import java.util.Map;

public class CreateCouponRequest extends BaseApiRequest<CreateCouponResult> {

    public CreateCouponRequest() {
        setApiMethod("xshop.coupon.create");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Every map entry is copied in, and a key already present is overwritten; returns this for
     * chaining.
     */
    public CreateCouponRequest withParams(Map params) {
        mEntityParams.putAll(params);
        return this;
    }
}
