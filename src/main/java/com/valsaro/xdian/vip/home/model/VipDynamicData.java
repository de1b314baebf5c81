/*
 * Gson-mapped feed group that pairs a display string with its list of feed entries.
 */
package com.valsaro.xdian.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class VipDynamicData extends MineBexBaseModel {
    @SerializedName("show_data")
    public String mShowData;

    @SerializedName("show_lists")
    public List<VipDynamicDataItem> mVipDynamicDataItems;

    /**
     * Item type for display, initialised to 1; unlike the other fields, it has no response key
     * annotation.
     */
    public int mItemType = 1;
}
