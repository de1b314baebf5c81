/*
 * Gson model for the join-application list reply. review_lists maps to a list of beans whose
 * fields, including apply_status, all arrive as strings. The beans extend BaseItemModel so they
 * can sit in the list adapter's data.
 */
package com.valsaro.xdian.team.review.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.xdian.team.common.base.BaseItemModel;
import com.valsaro.xdian.team.common.base.TeamBaseModel;

import java.util.List;

/**
 * 员工入驻审核 Model
 */

public class StaffReviewModel extends TeamBaseModel<StaffReviewModel> {
    @SerializedName("review_lists")
    public List<ReviewListsBean> mReviewLists;

    public static class ReviewListsBean extends BaseItemModel{
        @SerializedName("id")
        public String mId;
        @SerializedName("apply_id")
        public String mApplyId;
        @SerializedName("tel")
        public String mTel;
        @SerializedName("nick")
        public String mNick;
        @SerializedName("avatar")
        public String mAvatar;
        @SerializedName("xshop_uid")
        public String mXshopUid;
        @SerializedName("uid")
        public String mUid;
        /**
         * Compared as a string by the cell: "0" is pending, "1" is accepted and anything else is
         * shown as refused.
         */
        @SerializedName("apply_status")
        public String mApplyStatus;
        @SerializedName("gmt_create")
        public String mGmtCreate;
    }
}
