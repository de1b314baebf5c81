/*
 * Gson-mapped response of the staff structure request: the viewed staff member, the chain of
 * parent staff, whether more pages follow, and a page of staff detail rows that each carry their
 * available operations.
 */
package com.valsaro.xdian.team.stucture.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.xdian.team.common.base.BaseItemModel;
import com.valsaro.xdian.team.common.base.TeamBaseModel;

import java.util.List;

public class StuctureModel extends TeamBaseModel<StuctureModel> {

    @SerializedName("staff_nick")
    public String mStaffNick;
    @SerializedName("staff_uid")
    public String mStaffUid;
    @SerializedName("staff_shop_owner")
    public boolean mStaffShopOwner;
    /**
     * Copied by StaffStructureLoader into its has-more flag after each successful load.
     */
    @SerializedName("has_more")
    public boolean mHasMore;
    /**
     * StaffStructureLoader takes the last entry's staff uid as the parent uid, so the order of
     * this list matters.
     */
    @SerializedName("all_parent_nicks")
    public List<AllParentNicksBean> mAllParentNicks;
    @SerializedName("staff_detail_lists")
    public List<StaffDetailListsBean> mStaffDetailLists;

    public static class AllParentNicksBean extends MineBexBaseModel {
        @SerializedName("nick")
        public String mNick;
        /**
         * Kept as text; the loader parses it with Integer.parseInt, and an empty value becomes 0.
         */
        @SerializedName("staff_uid")
        public String mStaffUid;
        @SerializedName("disabled")
        public boolean mDisabled;
    }

    public static class StaffDetailListsBean extends BaseItemModel {
        @SerializedName("team_num")
        public int mTeamNum;
        @SerializedName("staff_uid")
        public String mStaffUid;
        @SerializedName("avatar")
        public String mAvatar;
        @SerializedName("staff_nick")
        public String mStaffNick;
        @SerializedName("img_tag")
        public String mImgTag;
        /**
         * The single operation mapped from staff_operation, separate from the further ones listed
         * under staff_operation_more.
         */
        @SerializedName("staff_operation")
        public StaffOperationsBean mStickOperation;
        @SerializedName("staff_operation_more")
        public List<StaffOperationsBean> mStaffOperationsBeans;

    }

    public static class StaffOperationsBean extends MineBexBaseModel {
        @SerializedName("target")
        public String mTarget;
        @SerializedName("enable")
        public boolean mEnable;
        @SerializedName("name")
        public String mName;
        @SerializedName("icon")
        public String mIcon;
        @SerializedName("op_type")
        public String mOpType;
    }
}
