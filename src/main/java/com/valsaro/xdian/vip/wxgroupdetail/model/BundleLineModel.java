/*
 * Row type with no fields of its own, told apart from other rows only by its class.
 */
package com.valsaro.xdian.vip.wxgroupdetail.model;

public class BundleLineModel extends BaseItemModel {

}
