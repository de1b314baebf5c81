/*
 * Gson-mapped response for the grade management list: a success flag, a message and a list of
 * typed items. Each item carries a type string plus one payload field per type. The JSON key of
 * each payload field equals that type's constant, and getItem returns the payload that matches the
 * type.
 */
package com.valsaro.xdian.grade.manager.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class GradeMgrListModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("message")
    public String mMessage;
    @SerializedName("data")
    public Data mData;

    public static class Data extends MineBexBaseModel {

        /**
         * Left null by Gson when the response has no items key.
         */
        @SerializedName("items")
        public List<GradeMgrItemModel> mItems;

    }

    /**
     * Example item JSON: {"type":"type_blank","type_blank":{"height":10}} fills mBundleLineModel,
     * and getItem returns it.
     */
    public static class GradeMgrItemModel extends MineBexBaseModel {
        public static final String TYPE_HEADER = "type_template_header";//上方 tip
        public static final String TYPE_BLANK = "type_blank";//分隔空白区域
        public static final String TYPE_ADD = "type_template_add_button";//添加按钮
        public static final String TYPE_NORITEM = "type_template_item";//最常用的
        public static final String TYPE_DEL = "type_template_del";
        public static final String TYPE_GROUP = "type_template_group";

        @SerializedName("type")
        public String mType;

        @SerializedName(TYPE_HEADER)
        public HeaderItemModel mHeaderItemModel;

        @SerializedName(TYPE_BLANK)
        public BundleLineModel mBundleLineModel;

        @SerializedName(TYPE_ADD)
        public AddModel mAddModel;

        @SerializedName(TYPE_DEL)
        public DelItemModel mDelItemModel;

        @SerializedName(TYPE_NORITEM)
        public NormallItemModel mNormallItemModel;

        @SerializedName(TYPE_GROUP)
        public GroupItemModel mGradeMgrItemModel;

        /**
         * Returns Object because the group payload is a GroupItemModel, not a _BaseItemModel. A
         * type matching none of the six constants, null included, yields null. A matching type
         * whose payload is absent from the JSON also yields null.
         */
        public Object getItem() {
            if (TextUtils.equals(TYPE_HEADER, mType)) {
                return mHeaderItemModel;
            } else if (TextUtils.equals(TYPE_BLANK, mType)) {
                return mBundleLineModel;
            } else if (TextUtils.equals(TYPE_GROUP,mType)){
                return  mGradeMgrItemModel;
            } else if (TextUtils.equals(TYPE_ADD, mType)) {
                return mAddModel;
            } else if (TextUtils.equals(TYPE_NORITEM, mType)) {
                return mNormallItemModel;
            } else if (TextUtils.equals(TYPE_DEL, mType)) {
                return mDelItemModel;
            }

            return null;
        }

        public boolean isValidity() {

            return true;
        }

    }
}
