/*
 * Base class for one row of the promotion area. create picks the subclass by promotion type, and
 * bind stores the activity and the item before asking the subclass for its view.
 */
package com.valsaro.xdian.pdtdetail.promotion;

import android.view.View;
import android.widget.LinearLayout;

import com.valsaro.xdian.pdtdetail.PdtDetailActivity;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.promotion.data.PromotionsModel;

public class PromotionDataWrapper {

    public Data_Type getDataType() {
        return dataType;
    }

    /**
     * The number passed to each constant is returned by value(). PromotionModule compares the
     * constants themselves, not these numbers.
     */
    public enum Data_Type {
        MARKETING(0), // 普通营销
        C2C_COUPON(1), //c2c 店铺优惠券
        PROMTION(2),
        COUPON(3), //优惠券
        POCKETMONEY(4);

        Data_Type(int order) {
            this.order = order;
        }

        private int order;

        public int value() {
            return order;
        }

    }


    protected Data_Type dataType;

    protected PromotionsModel promotionsModel;

    protected PdtDetailActivity activity;

    protected ItemDetail itemDetail;

    public static PromotionDataWrapper create(PromotionsModel promotionsModel, ItemDetail itemDetail) {
        // Only the wpshop_coupon type gets the coupon row. Every other type, including a null one,
        // becomes a marketing row.
        if ("wpshop_coupon".equals(promotionsModel.promotionType))
            return new CouponPromotionWrapper(promotionsModel, itemDetail);
        else
            return new MarketingDataWrapper(promotionsModel);
    }


    /**
     * Final, so both fields are always set before createItemView runs. PromotionModule skips a
     * null result from createItemView.
     */
    public final View bind(PdtDetailActivity activity, ItemDetail itemDetail, LinearLayout parent) {
        this.itemDetail = itemDetail;
        this.activity = activity;
        return createItemView(parent);
    }

    protected View createItemView(LinearLayout parent) {
        return null;
    }
}
