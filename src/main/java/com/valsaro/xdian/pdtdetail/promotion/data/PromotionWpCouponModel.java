/*
 * Holds the display text of one shop coupon entry.
 */
package com.valsaro.xdian.pdtdetail.promotion.data;

import com.valsaro.minebex.model.MineBexBaseModel;

public class PromotionWpCouponModel extends MineBexBaseModel {
    //券词条
    public String tip;
}
