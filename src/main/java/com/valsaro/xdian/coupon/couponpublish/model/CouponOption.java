/*
 * A picker entry that can also supply a CouponFilter and a target string.
 */
package com.valsaro.xdian.coupon.couponpublish.model;

import com.valsaro.xdian.xsdk.view.PickerItem;

public interface CouponOption extends PickerItem {
    CouponFilter getFilter();

    String getTarget();

}
