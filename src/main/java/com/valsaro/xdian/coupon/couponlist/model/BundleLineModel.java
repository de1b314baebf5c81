package com.valsaro.xdian.coupon.couponlist.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 列表中的粗线分隔项
 */
public class BundleLineModel extends MineBexBaseModel {

}
