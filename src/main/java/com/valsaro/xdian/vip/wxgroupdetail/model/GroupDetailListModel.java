/*
 * Response shape for one page of a group's detail list, with fields filled from the JSON keys
 * named in each SerializedName. The outer success and message fields report the call result, and
 * Data holds the payload: paging state (page, has_more), the group header, the raw tab list, the
 * member rows, star status and the active sort.
 */
package com.valsaro.xdian.vip.wxgroupdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class GroupDetailListModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("data")
    public Data mData;


    public static class Data extends MineBexBaseModel {

        @SerializedName("page")
        public int mPage;

        @SerializedName("has_more")
        public boolean mHasMore;

        @SerializedName("group_info")
        public GroupInfoModel mGroupInfoModel;

        /**
         * With no SerializedName, Gson's default naming fills this only from a key spelled
         * mTabInfoModel, so it is usually left for code to build from mTabInfo.
         */
        public TabInfoModel mTabInfoModel;

        @SerializedName("tab_infos")
        public List<TabInfoModel.TabItemModel> mTabInfo;

        @SerializedName("items")
        public List<MemberItemModel> mItems;

        @SerializedName("group_id")
        public String mGroupId;

        @SerializedName("is_star")
        public boolean mIsStart;

        @SerializedName("order_type")
        public String mOrderType;

        @SerializedName("order_name")
        public String mOrderName;
    }
}
