/*
 * Gson-mapped grade list response: a header title, the grade entries, and a success flag with a
 * message. Each Item carries the JSON fields of one grade row.
 */
package com.valsaro.xdian.grade.list.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 职级列表接口返回数据实体
 */
public class GradeListModel extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;
    @SerializedName("grade_list")
    public List<Item> mItems;
    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("message")
    public String mMessage;

    /**
     * One grade row. mEnable and mIsCurrent decide whether the row holders forward a tap on this
     * item to the adjust listener.
     */
    public static class Item extends BaseItemModel {
        @SerializedName("is_current")
        public boolean mIsCurrent;
        @SerializedName("enable")
        public boolean mEnable;
        @SerializedName("grade_id")
        public String mGradeId;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("condition")
        public String mCondition;
        @SerializedName("sale_amt")
        public String mSaleAmt;
    }
}
