/*
 * Base type for detail-list rows; isVerity returns true unless a subclass overrides it.
 */
package com.valsaro.xdian.vip.wxgroupdetail.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class BaseItemModel extends MineBexBaseModel {
    public boolean isVerity() {
        return true;
    }
}
