/*
 * Holds the boolean that Gson reads from the JSON key "success", on top of the fields of
 * MineBexBaseModel.
 */
package com.valsaro.xdian.store.createstore.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 创建店铺结果
 */

public class CreateResultModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

}
