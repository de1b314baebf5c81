/*
 * Registers the coupon and market routes with HBRouter, binding each bx path to an activity class
 * and an HBExtraTypes object with a null transfer. It then calls HBRouter.sort() once, after the
 * last registration. Two activities each have two paths that share one extras instance;
 * mapAction() registers nothing.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.xdian.coupon.couponlist.CouponListActivty;
import com.valsaro.xdian.coupon.couponpublish.PublishCouponActivity;
import com.valsaro.xdian.coupon.entrance.MarketHomeActivity;
import com.valsaro.xdian.coupon.preview.PreviewCouponActivity;
import com.valsaro.xdian.coupon.productlist.ProductListActivity;

@Mapping(name = "default")
public final class HBRouterMappingcoupon {
    public static final void map() {
        HBExtraTypes CouponListActivty = new HBExtraTypes();
        CouponListActivty.setTransfer(null);
        // As in the other blocks here, the local variable has the same name as the activity.
        // CouponListActivty.class still resolves to the imported type, because a class literal
        // accepts only a type name.
        HBRouter.map("bx/coupon/home", CouponListActivty.class
                , CouponListActivty, false, "4.2.0", true, "", ""
        );
        HBExtraTypes PublishCouponActivity = new HBExtraTypes();
        PublishCouponActivity.setTransfer(null);
        HBRouter.map("bx/coupon/publish", PublishCouponActivity.class
                , PublishCouponActivity, false, "4.2.0", true, "", ""
        );
        // bx/coupon/edit opens the same PublishCouponActivity as bx/coupon/publish, with the same
        // extras object.
        HBRouter.map("bx/coupon/edit", PublishCouponActivity.class
                , PublishCouponActivity, false, "4.2.0", true, "", ""
        );

        HBExtraTypes MarketHomeActivity = new HBExtraTypes();
        MarketHomeActivity.setTransfer(null);
        HBRouter.map("bx/market/home", MarketHomeActivity.class
                , MarketHomeActivity, false, "4.2.0", true, "", ""
        );

        HBExtraTypes PreviewCouponActivity = new HBExtraTypes();
        PreviewCouponActivity.setTransfer(null);
        HBRouter.map("bx/coupon/preview", PreviewCouponActivity.class
                , PreviewCouponActivity, false, "4.2.0", true, "", ""
        );
        HBExtraTypes CouponProductListActivity = new HBExtraTypes();
        CouponProductListActivity.setTransfer(null);
        HBRouter.map("bx/coupon/product", ProductListActivity.class
                , CouponProductListActivity, false, "4.2.0", true, "", ""
        );
        // bx/rule/product reuses ProductListActivity and CouponProductListActivity from
        // bx/coupon/product.
        HBRouter.map("bx/rule/product", ProductListActivity.class
                , CouponProductListActivity, false, "4.2.0", true, "", ""
        );
        HBRouter.sort();
    }

    public static final void mapAction() {
    }
}
