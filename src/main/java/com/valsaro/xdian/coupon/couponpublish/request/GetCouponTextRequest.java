/*
 * Configures a GET request for coupon text, typed to CouponPublishModel; the activity id travels
 * as a URL parameter rather than in the body.
 */
package com.valsaro.xdian.coupon.couponpublish.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.coupon.couponpublish.model.CouponPublishModel;

public class GetCouponTextRequest extends BaseApiRequest<CouponPublishModel> {
    public GetCouponTextRequest() {
        setApiMethod("xshop.coupon.text.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * Calling this again replaces the earlier activity_id; returns this for chaining.
     */
    public GetCouponTextRequest withActivityId(String activityId) {
        mUrlParams.put("activity_id", activityId);
        return this;
    }
}
