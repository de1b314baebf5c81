/*
 * Holds one action button read by Gson from a response: its label, target url, action parameter
 * and whether it sits on the left.
 */
package com.valsaro.xdian.trade.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActionLinkModel {
    @Expose
    @SerializedName("title")
    public String title;//按钮内容
    @Expose
    @SerializedName("url")
    public String url;  //按钮跳转链接
    @Expose
    @SerializedName("action")
    public String action;  //按钮跳转参数
    @Expose
    @SerializedName("is_left")
    public boolean isLeft;  //是否显示在左侧
}
