/*
 * Gson models for one promotion group: its type, icon, activity items and shop coupons. Each
 * activity item carries the title, tip, tag, begin and end times, rule URL and colours that
 * MarketingDataWrapper renders.
 */
package com.valsaro.xdian.pdtdetail.promotion.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PromotionsModel extends MineBexBaseModel {

    @SerializedName("promotion_type")
    public String promotionType;

    @SerializedName("promotion_icon")
    public PromotionIconsModel promotionIcon;

    @SerializedName("activity_items")
    public List<PromotionItemModel> promotionItemModelList;

    @SerializedName("wpshop_coupon")
    public List<PromotionWpCouponModel> wpCouponModelList;

    public static class PromotionItemModel extends MineBexBaseModel {

        public static final String SHOW_TYPE_POP = "pop";

        @SerializedName("promotion_title")
        public String message;

        @SerializedName("promotion_tip")
        public String promotionTip;
        @SerializedName("promotion_tag")
        public PromotionIconsModel tag;
        /**
         * Begin and end are compared through TimeUtils.secondsSince. A value of zero or below in
         * either one makes MarketingDataWrapper show promotionTip instead of a countdown.
         */
        @SerializedName("promotion_begin")
        public int promotionBegin;
        @SerializedName("promotion_end")
        public int promotionEnd;
        @SerializedName("promotion_rule_url")
        public String ruleUrl;
        @SerializedName("promotion_arrow_show")
        public boolean showPromotionArrow;
        /**
         * Starting title colour. MarketingDataWrapper parses it with Color.parseColor and skips it
         * when it is empty.
         */
        @SerializedName("promotion_title_color")
        public String messageColor = "#FF333333";
        @SerializedName("promotion_tip_color")
        public String promotionTipColor;

        //弹窗显示，pop
        @SerializedName("show_type")
        public String mShowType;

        /**
         * True only for an exact match with "pop". A null show type returns false because
         * TextUtils.equals accepts null.
         */
        public boolean isShowDialog() {
            return TextUtils.equals(SHOW_TYPE_POP, mShowType);
        }
    }
}
