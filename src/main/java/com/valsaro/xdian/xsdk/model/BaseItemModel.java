/*
 * Base model for list items: carries a tag name and a validity check that defaults to true.
 */
package com.valsaro.xdian.xsdk.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public abstract class BaseItemModel extends MineBexBaseModel {
    public String mNeZhaTagName;

    /**
     * 验证数据有效性,用于过滤
     */
    public boolean isVerity() {
        return true;
    }
}
