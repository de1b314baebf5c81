/*
 * Base for coupon list rows, giving each row a mutable filtered flag that subclasses can override.
 */
package com.valsaro.xdian.coupon.couponpublish.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public abstract class CouponBaseModel extends MineBexBaseModel {
    public boolean mIsFiltered = false;
    
    public boolean isFiltered(){
        return mIsFiltered;
    }
}
