/*
 * Gson model of a quick-login reply, where each exposed field reads the JSON key named in its
 * @SerializedName. The two constants give the op_type values that the comments mark as login (1)
 * and register (2). risk_score arrives as a string, not a number.
 */
package com.valsaro.xdian.member.login.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 快速登陆实体类
 */

public class QuickAccessModel extends MineBexBaseModel {


    public static final int OP_TYPE_LOGIN = 1;//登陆
    public static final int OP_TYPE_REGISTER = 2;//注册

    @Expose
    @SerializedName("message")
    public String message;//提示消息

    @Expose
    @SerializedName("op_type")
    public int op_type;

    @Expose
    @SerializedName("data")
    public String data;

    @Expose
    @SerializedName("risk_score")
    public String risk_score; // 风险标识分数

    @Expose
    @SerializedName("success")
    public boolean success;

}
