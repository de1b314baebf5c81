/*
 * Describes a GET call to the coupon share info API method. The setters put activity_id and
 * shop_code into the URL parameters and return the same request, so they chain after construction.
 */
package com.valsaro.xdian.coupon.couponlist.share;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.xdian.xsdk.share.BxShareData;

/**
 * 获取优惠券分享信息
 */
public class GetCouponShareInfoRequest extends BaseApiRequest<BxShareData> {

    public GetCouponShareInfoRequest() {
        setApiMethod("xshop.coupon.share.info.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public GetCouponShareInfoRequest setActivityId(String activityId){
        mUrlParams.put("activity_id",activityId);
        return this;
    }

    public GetCouponShareInfoRequest setShopCode(String shopCode){
        mUrlParams.put("shop_code",shopCode);
        return this;
    }
}
