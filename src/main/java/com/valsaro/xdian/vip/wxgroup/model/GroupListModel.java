/*
 * Wraps the group list response: a success flag and a message, plus a data block that carries the
 * tip, the group count, the bottom bar entries and the group rows.
 */
package com.valsaro.xdian.vip.wxgroup.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 微信群列表
 */
public class GroupListModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("message")
    public String mMessage;
    @SerializedName("data")
    public Data mData;


    /**
     * Payload read by the list screen. mCount drives the top bar title and mTipModel the tip
     * dialog; either list stays null when its key is absent.
     */
    public static class Data extends MineBexBaseModel {
        @SerializedName("tip")
        public TipModel mTipModel;
        @SerializedName("count")
        public int mCount;
        @SerializedName("bottom_bar_items")
        public List<BottomBarModel> mBottomBarModels;
        @SerializedName("items")
        public List<GroupItemModel> mItems;
    }
}
