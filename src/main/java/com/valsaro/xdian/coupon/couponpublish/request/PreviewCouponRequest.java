/*
 * Configures a POST request to the coupon preview API, typed to PreviewCouponResult; callers
 * supply the body fields as a map.
 */
package com.valsaro.xdian.coupon.couponpublish.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.coupon.couponpublish.model.PreviewCouponResult;

import java.util.Map;

public class PreviewCouponRequest extends BaseApiRequest<PreviewCouponResult> {

    public PreviewCouponRequest() {
        setApiMethod("xshop.coupon.preview");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Every map entry is copied in, and a key already present is overwritten; returns this for
     * chaining.
     */
    public PreviewCouponRequest withParams(Map params) {
        mEntityParams.putAll(params);
        return this;
    }
}
