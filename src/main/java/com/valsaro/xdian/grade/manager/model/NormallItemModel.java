/*
 * Gson-mapped standard row: a title, content and remark, each with a color, some display flags and
 * an action type. It also holds the unit and input description that InputDialog shows while the
 * row is being edited.
 */
package com.valsaro.xdian.grade.manager.model;

import com.google.gson.annotations.SerializedName;

public class NormallItemModel extends _BaseItemModel {

    @SerializedName("title")
    public String mTitle;
    @SerializedName("title_color")
    public String mTitleColor;
    @SerializedName("content")
    public String mContent;
    @SerializedName("content_color")
    public String mContentColor;
    @SerializedName("des")
    public String mDes;
    @SerializedName("des_color")
    public String mDesColor;

    @SerializedName("disable")
    public int mDisable; // 是否进入的时候就禁用点击 0:启用  1:禁用

    /**
     * InputDialog recognises "input_number_dialog", "input_number" and "input_str" to choose its
     * keyboard.
     */
    @SerializedName("action_type")
    public String mActionType; //"input_number_dialog",//点击后展示弹窗输入数字

    @SerializedName("show_arrow")
    public int mShowArrow;//是否显示点击的箭头

    /**
     * Only the value 1 lets InputDialog accept a decimal point.
     */
    @SerializedName("allow_point")
    public int mAllowPoint;//是否允许输入小数

    @SerializedName("hidde_under_line")
    public int mHiddeUnderLine;
    @SerializedName("unit")
    public String mUnit; //单位

    @SerializedName("input_des")
    public String mInputDesc; //这个里面的内容，要显示在对话框里

    /**
     * Copies every field declared here plus the inherited key and value; mNeZha is taken through
     * getNeZha.
     */
    @Override public _BaseItemModel getDeepCopyObj() {
        NormallItemModel normallItemModel = new NormallItemModel();
        normallItemModel.mKey = mKey;
        normallItemModel.mTitle = mTitle;
        normallItemModel.mTitleColor = mTitleColor;
        normallItemModel.mDes = mDes;
        normallItemModel.mDesColor = mDesColor;
        normallItemModel.mValue = mValue;

        normallItemModel.mContent = mContent;
        normallItemModel.mContentColor = mContentColor;
        normallItemModel.mActionType = mActionType;
        normallItemModel.mDisable = mDisable;
        normallItemModel.mShowArrow = mShowArrow;
        normallItemModel.mAllowPoint = mAllowPoint;
        normallItemModel.mHiddeUnderLine = mHiddeUnderLine;
        normallItemModel.mUnit = mUnit;
        normallItemModel.mNeZha = getNeZha();
        normallItemModel.mInputDesc = mInputDesc;
        return normallItemModel;
    }
}
