/*
 * Carries the CouponFilter chosen in a filter picker as an EventBus message.
 */
package com.valsaro.xdian.coupon.couponpublish.event;

import com.valsaro.xdian.coupon.couponpublish.model.CouponFilter;

public class FilterEvent {
    public CouponFilter filter;

    public FilterEvent(CouponFilter filter) {
        this.filter = filter;
    }

}
