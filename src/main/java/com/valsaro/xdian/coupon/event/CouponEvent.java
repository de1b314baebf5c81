package com.valsaro.xdian.coupon.event;

/**
 * Posted after a coupon is created ("coupon_create") or invalidated ("coupon_invalid").
 */
public class CouponEvent {
    public String mType;

    public CouponEvent(String type) {
        mType = type;
    }
}
