/*
 * Plain holder with no JSON mapping, filled field by field from DetailModel.Data in the activity.
 */
package com.valsaro.xdian.trade.orderdetail.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Desc：订单状态model
 * <p>
 */
public class OrderStatusModel extends MineBexBaseModel {

    public String mStatusText;

    public long mGmtCreate;

    public String mStatusImg;

    public String mShopName;

    public String mStatus;
}
