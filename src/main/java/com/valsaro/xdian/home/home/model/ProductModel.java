/*
 * Product entry in the home list, parsed by Gson. It carries ids, titles, descriptions, integer
 * price and commission values, image strings, a target, share info, a template name with raw
 * template data, and a bottom action.
 */
package com.valsaro.xdian.home.home.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.valsaro.xdian.xsdk.model.BaseItemModel;
import com.valsaro.xdian.xsdk.model.ImgModel;
import com.valsaro.xdian.xsdk.share.BxShareInfo;

import java.util.List;

public class ProductModel extends BaseItemModel {

    public static final String TYPE_SINGLE = "single";
    public static final String TYPE_MULTI = "multi";

    public static final String IMAGE_PLACE_HOLDER = "IMAGE_PLACE_HOLDER_XXXOOO";

    /**
     * Defaults to multi and is not mapped from JSON, so it keeps that value unless code sets it.
     */
    public String mSubType = TYPE_MULTI;

    @SerializedName("iid")
    public String mIid;

    @SerializedName("event_id")
    public String mEventId;

    @SerializedName("item_title")
    public String mItemTitle;

    @SerializedName("item_desc")
    public String mItemDesc;

    @SerializedName("cms_desc")
    public String mCmsDesc;

    @SerializedName("item_price")
    public int mItemPrice;

    @SerializedName("item_imgs")
    public List<String> mItemImgs;

    @SerializedName("product_id")
    public String mProductId;

    @SerializedName("target")
    public String mTarget;

    @SerializedName("xshop_commission")
    public int mCmsPrice;

    @SerializedName("share_info")
    public BxShareInfo mShareInfo;

    @SerializedName("cms_prefix")
    public String mCmsPrefix;

    @SerializedName("title_tip_icon")
    public ImgModel titleTipIcon;

    @SerializedName("template_name")
    public String mTemplateName;

    /**
     * Kept as a raw Gson JsonElement, so its structure is left unparsed here.
     */
    @SerializedName("template_data")
    public JsonElement mTemplateData;

    @SerializedName("bottom_action")
    public String mBottomAction;


    /**
     * Valid only when at least one item image is listed; an empty or missing list makes
     * HomeItemModel.getItem return null for this product.
     */
    @Override
    public boolean isVerity() {
        return mItemImgs != null && mItemImgs.size() != 0;
    }
}
