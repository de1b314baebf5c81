/*
 * Plain Gson-bound data for one group-buy poster: each public field is filled from the server JSON
 * key named in its annotation, and the class has no behaviour of its own.
 */
package com.valsaro.minebex.bizview.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

/**
 * A group-buy poster: product, prices in cents, times in seconds, buyer avatars and tags.
 */
public class PosterModel {
    @SerializedName("iid")
    public int iid;
    @SerializedName("title")
    public String title;
    @SerializedName("target")
    public String target;
    @SerializedName("item_track_data")
    public String itemTrackData = "";
    @SerializedName("banner_img")
    public String bannerImg;
    @SerializedName("group_price")
    public int groupPrice;
    @SerializedName("origin_price")
    public int oriPrice;
    @SerializedName("gmt_begin")
    public long beginTime;
    @SerializedName("gmt_end")
    public long endTime;
    @SerializedName("stock")
    public int stock;
    @SerializedName("avatars")
    public List<String> avatars;
    @SerializedName("buying_info")
    public String buyingInfo;
    @SerializedName("country_icon")
    public String countryIcon;
    @SerializedName("country_name")
    public String countryName;
    @SerializedName("promotion_txt")
    public String promotionTxt;
    @SerializedName("promotion_tag")
    public PromotionTag promotionTagData;
    @SerializedName("title_tags")
    public List<String> titleTags;
    @SerializedName("icon_promotions")
    public List<IconPromotion> iconPromotions;

    /**
     * Filled from the nested "promotion_tag" object, one tag with its description.
     */
    public static class PromotionTag {
        @SerializedName("tag")
        public String tag;
        @SerializedName("desc")
        public String desc;
    }
}
