/*
 * Gson model of a recommendation response: a title, a recommendation id, page tracking data and a
 * list of PdtRecommendItemModel entries. Each item carries display fields, promotion icons and its
 * own track data, and overrides the analytics hooks of MineBexBaseModel to identify itself.
 */
package com.valsaro.xdian.pdtdetail.recommend;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class PdtRecommendModel extends MineBexBaseModel {

    @Expose
    public boolean success;


    @SerializedName("recom_title")
    public String mRecomTitle;

    @SerializedName("recom_id")
    public String mRecomId;

    @SerializedName("page_track_data")
    public String page_track_data;
    @SerializedName("recom_items")
    public List<PdtRecommendItemModel> mRecomItems;


    public static class PdtRecommendItemModel extends MineBexBaseModel {

        @Expose
        @SerializedName("img")
        public String mImg;//商品主图

        @Expose
        @SerializedName("title")
        public String mTitle;//商品标题

        @Expose
        @SerializedName("event_id")
        public String mEventId;

        @Expose
        @SerializedName("event_type")
        public String mEventType;

        @Expose
        @SerializedName("price")
        public int mPrice;

        @Expose
        @SerializedName("price_ori")
        public int mPriceOri;

        @SerializedName("beiji_cms_prefix")
        public String mCmsPrefix;

        @SerializedName("beiji_cms_desc")
        public String mCmsDesc;

        @SerializedName("pintuan_type")
        public String mPintuanType;

        @SerializedName("country_circle_icon")
        public String mCountryCircleIcon;

        @SerializedName("icon_promotions")
        public List<IconPromotion> mIconPromotions;

        @SerializedName("privilege")
        public int privilege;

        /**
         * The three analyse overrides report the key item_id, the item's iid and its
         * item_track_data string to analytics.
         */
        @Override
        public String analyseIdName() {
            return "item_id";
        }

        @Override
        public String analyseIdTrackData() {
            return item_track_data;
        }

        @SerializedName("item_track_data")
        public String item_track_data;

        @SerializedName("iid")
        public String mIid;

        @SerializedName("recom_id")
        public String mRecomId;

        @Override
        public String analyseId() {
            return mIid;
        }
    }


}
