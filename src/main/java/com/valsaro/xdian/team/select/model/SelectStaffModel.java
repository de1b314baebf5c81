/*
 * Gson shape of a staff-picker list response; the same type serves as the envelope and as its
 * payload, whose count, has_more and list fields the manager reads. Each entry carries the staff
 * uid, nick, avatar, desc, image tag and the server's selected flag.
 */
package com.valsaro.xdian.team.select.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.xdian.team.common.base.BaseItemModel;
import com.valsaro.xdian.team.common.base.TeamBaseModel;

import java.util.List;

/**
 * 上下级(parent_alt_lists/sub_alt_lists)小二选择
 */
public class SelectStaffModel extends TeamBaseModel<SelectStaffModel> {

    @SerializedName("count")
    public int mCount;
    @SerializedName("parent_alt_lists")
    public List<ParentAltListsBean> mParentAltLists;
    @SerializedName("sub_alt_lists")
    public List<SubAltListsBean> mSubAltLists;
    @SerializedName("has_more")
    public boolean mHasMore;

    public static class AltListsBean extends BaseItemModel {
        @SerializedName("staff_uid")
        public String mStaffUid;
        @SerializedName("staff_nick")
        public String mStaffNick;
        @SerializedName("selected")
        public boolean mSelected;
        @SerializedName("avatar")
        public String mAvatar;
        @SerializedName("desc")
        public String mDesc;
        @SerializedName("img_tag")
        public String mImgTag;
    }

    public static class SubAltListsBean extends AltListsBean {
        public boolean mChosen = false;
    }

    public static class ParentAltListsBean extends AltListsBean {
        /**
         * Not mapped from JSON; StaffSelectManager.selectSingleParent sets it so at most one
         * parent is marked.
         */
        public boolean mSingleChosen = false;
    }
}
