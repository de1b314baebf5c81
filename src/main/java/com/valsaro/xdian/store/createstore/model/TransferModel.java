/*
 * Carries one shop id string on top of the base model's fields.
 */
package com.valsaro.xdian.store.createstore.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 创建结果
 */

public class TransferModel extends MineBexBaseModel {
    public String mShopId;
}
