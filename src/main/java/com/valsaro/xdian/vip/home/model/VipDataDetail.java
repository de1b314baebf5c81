/*
 * Gson-mapped block for one selectable time slot: a title plus two lists of value, description and
 * target entries that the day-data module shows as a top row and a bottom row of tiles.
 */
package com.valsaro.xdian.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class VipDataDetail extends MineBexBaseModel {
    @SerializedName("title")
    public String mTitle;

    @SerializedName("customer_infos")
    public List<DetailInfoModel> mCustomerInfos;

    @SerializedName("customer_datas")
    public List<DetailInfoModel> mCustomerDatas;

    /**
     * True only when both lists are non-null and non-empty; an empty customer_datas array gives
     * false even if customer_infos has entries.
     */
    public boolean isVerify(){
        return mCustomerInfos != null && mCustomerInfos.size() != 0 &&
                mCustomerDatas != null && mCustomerDatas.size() != 0;
    }

    /**
     * One tile: the day-data module shows mValue as the label and mDesc as the title, and opens
     * mTarget when the tile is tapped.
     */
    public static class DetailInfoModel extends MineBexBaseModel {
        @SerializedName("value")
        public String mValue;

        @SerializedName("desc")
        public String mDesc;

        @SerializedName("target")
        public String mTarget;
    }
}
