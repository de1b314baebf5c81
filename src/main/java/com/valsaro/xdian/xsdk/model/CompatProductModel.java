/*
 * Wraps one polymorphic list entry. The type string selects the nested object that matters, and
 * only the common-product type is mapped to a field. getItem returns that product when the type
 * matches and the product passes its own check, so list code gets either a usable item or null.
 * CommonProductModel holds the product's display, price and share fields as Gson maps them.
 */
package com.valsaro.xdian.xsdk.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CompatProductModel extends MineBexBaseModel {
    static final String TYPE_PRODUCT_COMMON = "type_product_common";

    @SerializedName("type")
    public String mType;

    @SerializedName(TYPE_PRODUCT_COMMON)
    public CommonProductModel mProductModel;

    /**
     * Only the "type_product_common" type is recognised; any other type yields null. If the type
     * matches but the product object is absent from the JSON, mProductModel is null and this
     * also yields null.
     */
    public BaseItemModel getItem() {
        // A product that fails isVerity, meaning one with an empty item_img, also gives null here.
        if (TYPE_PRODUCT_COMMON.equals(mType) && mProductModel != null && mProductModel.isVerity()) {
            return mProductModel;
        }
        return null;
    }

    public static class CommonProductModel extends BaseItemModel {
        public static final String IMAGE_PLACE_HOLDER = "IMAGE_PLACE_HOLDER_XXXOOO";

        @SerializedName("product_id")
        public String productId;

        @SerializedName("iid")
        public String iid;

        @SerializedName("item_img")
        public String itemImg;

        @SerializedName("item_title")
        public String itemTitle;

        @SerializedName("item_desc")
        public String itemDesc;

        /**
         * Boxed, so a missing item_profit stays null and can be told apart from zero. itemPrice,
         * by contrast, defaults to 0.
         */
        @SerializedName("item_profit")
        public Integer itemProfit;

        @SerializedName("item_price")
        public int itemPrice;

        @SerializedName("target")
        public String target;

        @SerializedName("is_agency")
        public boolean isAgency;

        @SerializedName("item_tip_icon")
        public ImgModel itemTipIcon;

        @SerializedName("title_tip_icon")
        public ImgModel titleTipIcon;

        @SerializedName("event_id")
        public String eventId;

        @SerializedName("share_button_text")
        public String shareBtnTxt;

        @Override
        public boolean isVerity() {
            // An empty or null image rejects the product, both in getItem and in list filtering.
            return !TextUtils.isEmpty(itemImg);
        }
    }
}
