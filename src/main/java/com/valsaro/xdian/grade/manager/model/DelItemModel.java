/*
 * Gson-mapped deletable row with a title and content and their colors. Its action type decides
 * whether deletion is allowed, and an alert object holds the title, message and button texts for a
 * confirmation.
 */
package com.valsaro.xdian.grade.manager.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class DelItemModel extends _BaseItemModel {

    @SerializedName("title")
    public String mTitle;
    @SerializedName("content")
    public String mContent;
    @SerializedName("action_type")
    public String mActionType; //此处字段值为 “del”代表可删除
    @SerializedName("title_color")
    public String mTitleColor; //标题文字色值
    @SerializedName("content_color")
    public String mContentColor; //内容文字色值
    @SerializedName("alert")
    public AlertBean mAlert;

    /**
     * Requires an exact, case-sensitive match on "del"; a null or different action type gives
     * false.
     */
    public boolean canDel() {
        boolean canDel = false;
        if (TextUtils.equals("del", mActionType)) {
            canDel = true;
        }

        return canDel;
    }

    /**
     * Builds a new instance carrying the title, content, both colors, the action type, key and
     * value. The String values are shared with the original, which is harmless because Strings are
     * immutable.
     */
    @Override
    public _BaseItemModel getDeepCopyObj() {
        DelItemModel delItemModel = new DelItemModel();
        delItemModel.mTitle = mTitle;
        delItemModel.mKey = mKey;
        delItemModel.mActionType = mActionType;
        delItemModel.mContent = mContent;
        delItemModel.mContentColor = mContentColor;
        delItemModel.mTitleColor = mTitleColor;
        delItemModel.mValue = mValue;
        return delItemModel;
    }

    /**
     * Text for a confirmation alert.
     */
    public static class AlertBean extends MineBexBaseModel {
        @SerializedName("title")
        public String mTitle;
        @SerializedName("message")
        public String mMessage;
        @SerializedName("cancel_button_text")
        public String mCancelButtonText;
        @SerializedName("confirm_button_text")
        public String mConfirmButtonText;
    }
}
