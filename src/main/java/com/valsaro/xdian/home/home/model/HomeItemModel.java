/*
 * Wraps one entry of the home item list, where the "type" string names which of two payload keys
 * carries the product data.
 */
package com.valsaro.xdian.home.home.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.xdian.xsdk.model.BaseItemModel;
import com.valsaro.xdian.xsdk.model.CompatProductModel;

/**
 * 接口数据
 *
 */
public class HomeItemModel extends MineBexBaseModel{

    static final String TYPE_PRODUCT = "type_product";
    static final String TYPE_PRODUCT_COMMON = "type_product_common";

    @SerializedName("type")
    public String mType;

    @SerializedName(TYPE_PRODUCT)
    public ProductModel mProductModel;

    @SerializedName(TYPE_PRODUCT_COMMON)
    public CompatProductModel.CommonProductModel mCommonProductModel;


    /**
     * Returns the payload matching mType only if it passes isVerity, otherwise null. For example,
     * type "type_product" with an empty image list gives null. A matching type requires its
     * payload to be present, since the payload is dereferenced without a null check.
     */
    public BaseItemModel getItem() {
        if (TextUtils.equals(TYPE_PRODUCT, mType) && mProductModel.isVerity()) {
            return mProductModel;
        }

        if (TextUtils.equals(TYPE_PRODUCT_COMMON, mType) && mCommonProductModel.isVerity()) {
            return mCommonProductModel;
        }

        return null;
    }


}
