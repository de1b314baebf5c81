/*
 * Gson-mapped header tip item with a title, a remark and a color string for each.
 */
package com.valsaro.xdian.grade.manager.model;

import com.google.gson.annotations.SerializedName;

public class HeaderItemModel extends _BaseItemModel {

    @SerializedName("title")
    public String mTitle;
    @SerializedName("title_color")
    public String mTitleColor;
    @SerializedName("des")
    public String mDes; //备注
    @SerializedName("des_color")
    public String mDesColor; //备注字体色值
}
