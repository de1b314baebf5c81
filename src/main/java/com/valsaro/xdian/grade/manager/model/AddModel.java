/*
 * Gson-mapped add entry for the list: a title and its color, a disabled flag, an action type,
 * max_count and group_key values, plus template items and a tip text.
 */
package com.valsaro.xdian.grade.manager.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddModel extends _BaseItemModel {

    @SerializedName("max_count")
    public int mMaxCount;

    @SerializedName("group_key")
    public String mGroupKey;

    @SerializedName("title")
    public String mTitle;
    @SerializedName("title_color")
    public String mTitleColor;

    @SerializedName("disable")
    public int mDisable; // 是否禁用 0:启用  1:禁用

    @SerializedName("action_type")
    public String mActionType;

    @SerializedName("add_template")
    public List<GradeMgrListModel.GradeMgrItemModel> mList;

    @SerializedName("add_tip")
    public String mAddTip;
}
