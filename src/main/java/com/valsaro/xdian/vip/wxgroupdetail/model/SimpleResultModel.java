/*
 * Minimal reply for action calls: a success flag and an optional message text.
 */
package com.valsaro.xdian.vip.wxgroupdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SimpleResultModel extends MineBexBaseModel {

  @SerializedName("success") public boolean mSuccess;

  @SerializedName("message") public String mMessage;
}
