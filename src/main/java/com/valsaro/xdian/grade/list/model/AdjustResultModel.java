/*
 * Gson-mapped result of a grade adjustment request: a success flag plus an optional message from
 * the response.
 */
package com.valsaro.xdian.grade.list.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 调整职级结果
 */
public class AdjustResultModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("message")
    public String mMessage;
}
