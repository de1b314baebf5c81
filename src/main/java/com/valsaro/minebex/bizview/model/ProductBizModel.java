/*
 * Product record that Gson fills from the names in SerializedName. It also acts as a
 * TrackableModel by exposing the item id and its tracking data.
 */
package com.valsaro.minebex.bizview.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.ProductSelfIcon;

import java.util.List;

public class ProductBizModel extends MineBexBaseModel implements TrackableModel {

    @SerializedName("iid")
    public long iid;

    @SerializedName("title")
    public String title;

    @SerializedName("product_img")
    public String productImg;

    @SerializedName("price")
    public int price;

    // 原价
    @SerializedName("origin_price")
    public int originPrice;

    @SerializedName("target")
    public String target;

    @SerializedName("event_click")
    public JsonObject eventClick;

    @SerializedName("stock")
    public int stock;


    @SerializedName("beiji_cms_prefix")
    public String mCmsPreFix;


    @SerializedName("beiji_cms_desc")
    public String mCmsDesc;

    @SerializedName("product_self_icon")
    public ProductSelfIcon mProductSelfIcon;

    @SerializedName("sale_tip")
    public String saleTip;

    //icon
    @SerializedName("icon_promotions")
    public List<IconPromotion> iconPromotions;

    @SerializedName("item_track_data")
    public String itemTrackData = "";

    /**
     * True only when both the cms prefix and the cms description are non-empty; a missing one
     * gives false.
     */
    public boolean isVip() {
        return !(TextUtils.isEmpty(mCmsPreFix) || TextUtils.isEmpty(mCmsDesc));
    }

    @Override
    public String analyseIdTrackData() {
        return itemTrackData;
    }

    @Override
    public String analyseId() {
        // Converts the long id to text; for example, 123 becomes "123".
        return iid + "";
    }

    public String getComposeId() {
        // Joins the id and the tracking data with a pipe. Example: iid 123 and track data "abc"
        // give "123|abc", and empty track data gives "123|".
        return iid + "|" + itemTrackData;
    }
}
