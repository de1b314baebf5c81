/*
 * Wraps one row of the coupon form as received, made of a type string plus three raw JSON objects,
 * one for each row kind. getItem uses mType to pick the matching JSON and parses it into a
 * CouponItemModel, CouponTipModel or CouponBlankModel, then caches the result so later calls
 * return the same instance. getItemFilterType reads a single field straight from the raw JSON of
 * the selected kind, without parsing a model.
 */
package com.valsaro.xdian.coupon.couponpublish.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.GsonUtil;

public class CouponItem extends MineBexBaseModel {
    public static final String TYPE_COUPON_ITEM = "type_coupon_item";
    public static final String TYPE_COUPON_TIP = "type_coupon_tip";
    public static final String TYPE_BLANK = "type_blank";

    @SerializedName("type")
    public String mType ;

    @SerializedName("type_coupon_item")
    public JsonObject mCouponItemModelJson;

    @SerializedName("type_coupon_tip")
    public JsonObject mCouponTipModelJson;

    @SerializedName("type_blank")
    public JsonObject mCouponBlankModelJson;

    /**
     * Lazily filled by getItem from the matching JSON field, so edits made to a returned model
     * persist across calls.
     */
    private CouponItemModel mCouponItemModel;
    private CouponTipModel mCouponTipModel;
    private CouponBlankModel mCouponBlankModel;
    
    public CouponBaseModel getItem(){
        CouponBaseModel couponBaseModel = null;
        // A null, empty or unknown mType yields null, so callers must check the result.
        if (!TextUtils.isEmpty(mType)){
            switch (mType){
                case TYPE_COUPON_ITEM:
                    if (mCouponItemModel == null){
                        // If parsing gives null, the cache stays null and parsing is attempted
                        // again on the next call.
                        mCouponItemModel = GsonUtil.fromJsonElementSafe(mCouponItemModelJson, CouponItemModel.class);
                    }
                    couponBaseModel = mCouponItemModel;
                    break;
                case TYPE_COUPON_TIP:
                    if (mCouponTipModel == null){
                        mCouponTipModel = GsonUtil.fromJsonElementSafe(mCouponTipModelJson, CouponTipModel.class);
                    }
                    couponBaseModel = mCouponTipModel;
                    break;
                case TYPE_BLANK:
                    if (mCouponBlankModel == null){
                        mCouponBlankModel = GsonUtil.fromJsonElementSafe(mCouponBlankModelJson, CouponBlankModel.class);
                    }
                    couponBaseModel = mCouponBlankModel;
                    break;
                default:
                    break;
            }
            
        }
        return couponBaseModel;
    }

    /**
     * 获取对应item类型的相应字段
     * 
     * @param name item对应的字段名称
     */
    public String getItemFilterType(String name) {
        // Returns null when mType is empty or unknown, or when the chosen JSON is missing or lacks
        // the key.
        String filterType = null;
        if (!TextUtils.isEmpty(mType)) {
            switch (mType) {
                case TYPE_COUPON_ITEM:

                    // Example: with mType "type_coupon_item" and a payload {"key":"discount"}, the
                    // name "key" returns "discount". getAsString works for primitive values but
                    // throws UnsupportedOperationException for a nested object or a JSON null.
                    if (mCouponItemModelJson != null && mCouponItemModelJson.get(name) != null) {
                        filterType = mCouponItemModelJson.get(name).getAsString();
                    }
                    break;
                case TYPE_COUPON_TIP:
                    if (mCouponTipModelJson != null && mCouponTipModelJson.get(name) != null) {

                        filterType = mCouponTipModelJson.get(name).getAsString();
                    }
                    break;
                case TYPE_BLANK:

                    if (mCouponBlankModelJson != null && mCouponBlankModelJson.get(name) != null) {
                        filterType = mCouponBlankModelJson.get(name).getAsString();
                    }
                    break;

                default:

                    break;
            }

        }
        return filterType;
    }
}
