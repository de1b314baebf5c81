/*
 * Builds the promotion row for a shop coupon promotion and opens the coupon dialog when the row is
 * tapped. The row shows the promotion icon through a ColorTextView and one coupon tag per coupon
 * model, with thin dividers between the tags. Identifiers taken from the item at construction go
 * into the coupon route. createItemView relies on bind having set activity first.
 */
package com.valsaro.xdian.pdtdetail.promotion;

import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.google.gson.Gson;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.core.BundleRouter;
import com.valsaro.minebex.utils.ColorTextImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.promotion.data.PromotionWpCouponModel;
import com.valsaro.xdian.pdtdetail.promotion.data.PromotionsModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import library.colortextview.view.ColorTextView;

public class CouponPromotionWrapper extends PromotionDataWrapper {
    /**
     * Stored as strings because they are formatted into the route URL. The constructor turns the
     * item's numeric ids into text for itemId and productId.
     */
    private String itemId = "";
    private String productId = "";
    private String sellerUid;
    private String brandId;

    @Override
    protected View createItemView(LinearLayout parent) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.pdt_promotion_item_coupon, parent, false);
        ColorTextView colorTextView = (ColorTextView) itemView.findViewById(R.id.iv_shell_back);
        LinearLayout llCouponContainer = (LinearLayout) itemView.findViewById(R.id.ll_coupon_container);
        // The icon is passed to ColorTextView as a JSON array that holds only that one entry.
        List<Object> list = new ArrayList<>();
        list.add(promotionsModel.promotionIcon);
        Gson gson = new Gson();
        colorTextView.setData(new ColorTextImageLoader(activity), gson.toJson(list), "");
        if (promotionsModel.wpCouponModelList != null && promotionsModel.wpCouponModelList.size() > 0) {
            Iterator<PromotionWpCouponModel> iterator = promotionsModel.wpCouponModelList.iterator();
            while (iterator.hasNext()) {
                PromotionWpCouponModel couponModel = iterator.next();
                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.pdt_coupon_item, parent, false);
                PriceTextView priceTextView = (PriceTextView) relativeLayout.findViewById(R.id.pdt_coupon_item_txt);
                llCouponContainer.addView(relativeLayout);
                priceTextView.setText(couponModel.tip);
                // A divider goes only between tags, never after the last one. For example, three
                // coupons give tag, divider, tag, divider, tag.
                if (iterator.hasNext()) {
                    llCouponContainer.addView(createDivider());
                }
            }
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in gets a toast and the login page instead of the
                // dialog, and no click is tracked for them.
                if (!UserSession.isLoggedIn()) {
                    ToastUtil.showShortToast("请先登录");
                    HBRouter.open(activity, "minebex://bb/user/login");
                    return;
                }
                activity.trackEvent("商品详情页_促销区域_点击", "type", "圈儿领券");
                // A null seller or brand id is formatted as the text null in the query string. If
                // the router resolves no fragment, the tap does nothing.
                DialogFragment dialogFragment = (DialogFragment) BundleRouter.resolveFirst(String.format("beibeiaction://minebex/coupon_get?seller_id=%s&brand_id=%s&iids=%s&pids=%s&coupon_scene=%s", sellerUid, brandId, itemId, productId, "coupon_layer_item_detail"));
                if (dialogFragment != null) {
                    dialogFragment.show(activity.getSupportFragmentManager(), "CouponDialogFragment");
                }
            }
        });
        ViewBindHelper.setViewTag(itemView, "促销区域");
        ViewBindHelper.manualBindNezhaData(itemView, promotionsModel.getNeZha());
        return itemView;
    }

    private View createDivider() {
        View divider = new View(activity);
        // Draws a 1dp by 12dp bar in the main color, centered vertically among the coupon tags.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(activity, 1), DisplayUtils.dip2px(activity, 12));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(ContextCompat.getColor(activity, R.color.pdt_main_color));
        return divider;
    }

    public CouponPromotionWrapper(PromotionsModel promotionsModel, ItemDetail itemDetail) {
        // Marks the wrapper as C2C_COUPON, so PromotionModule's countdown does not treat it as a
        // marketing row.
        this.dataType = Data_Type.C2C_COUPON;
        this.promotionsModel = promotionsModel;
        sellerUid = itemDetail.mSellerUid;
        brandId = itemDetail.brand_id;
        itemId = itemDetail.mId + "";
        productId = itemDetail.pId + "";
    }

}
