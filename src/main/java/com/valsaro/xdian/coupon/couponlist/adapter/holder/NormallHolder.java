/*
 * Renders one coupon row. bind skips any model that is not a CouponListModel.Item, then fills the
 * texts, validity period and click target. applyItemStyle then picks a colour scheme from the
 * store status and coupon type, and styles the price, tag and share button with it. Views are
 * looked up by ButterKnife in the constructor, so bind relies on a holder built through it. The
 * share presenter is kept in a field and read only when the share button is tapped.
 */
package com.valsaro.xdian.coupon.couponlist.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.xdian.coupon.R;
import com.valsaro.xdian.coupon.couponlist.model.CouponListModel;
import com.valsaro.xdian.coupon.couponlist.share.CouponShareInfoPresenter;
import com.valsaro.minebex.bizview.helper.TextFormatUtils;
import com.valsaro.xdian.coupon.view.CountingTimerView;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;

public class NormallHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_coupon_price)
    TextView mTvCouponPrice;

    @BindView(R.id.tv_manjian)
    TextView mTvManjian;

    @BindView(R.id.tv_coupon_tags)
    AdvancedTextView mTvCouponTags;

    /**
     * Validity countdown; it gets 0, 0 for coupons whose store status is invalid.
     */
    @BindView(R.id.ctv)
    CountingTimerView mTvTimeDesc;

    @BindView(R.id.tv_desc)
    TextView mTvDesc;

    @BindView(R.id.tv_coupon_name)
    TextView mTvCouponName;
    @BindView(R.id.tv_share_btn)
    AdvancedTextView mTvShareBtn;

    /**
     * Used for the colour lookups in applyItemStyle.
     */
    private Context context;

    private CouponShareInfoPresenter shareListener;

    public NormallHolder(Context context, ViewGroup parent) {
        // Inflated without attaching to the parent, since RecyclerView attaches item views itself.
        super(LayoutInflater.from(context).inflate(R.layout.coupon_recycle_item_coupon, parent, false));
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    public void bind(MineBexBaseModel itemModel, int position, CouponShareInfoPresenter shareListener) {
        // Null or other models return early, leaving whatever the recycled views showed before.
        if (itemModel == null || !(itemModel instanceof CouponListModel.Item)) {
            return;
        }
        this.shareListener = shareListener;
        final CouponListModel.Item item = (CouponListModel.Item) itemModel;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bind replaces this listener, so a tap opens the target of the item bound
                // last.
                AdRouter.openTarget(item.mTarget, itemView.getContext());
            }
        });
        mTvManjian.setText(item.mTip);
        mTvCouponName.setText(item.mTitle);
        mTvDesc.setText(item.mStoreDesc);
        // An invalid store status overrides the item's own times and gives an empty period.
        if (TextUtils.equals(item.mStoreType, "invalid")) {
            mTvTimeDesc.setValidPeriod(0L, 0L);
        } else {
            mTvTimeDesc.setValidPeriod(item.mCouponStartTime, item.mCouponEndTime);
        }
        applyItemStyle(item);
    }

    private void applyItemStyle(final CouponListModel.Item item) {
        int priceColor;
        int bgColor;
        int startColor;
        int endColor;
        // The branches are checked in order, so store status wins over type: an item with status
        // "invalid" and type 0 still gets the grey scheme. An unknown type such as 2 falls through
        // to the same grey scheme in the last branch.
        if (TextUtils.equals(item.mStoreType, "invalid")) {
            priceColor = ContextCompat.getColor(context, R.color.xsdk_main_light_black);
            bgColor = ContextCompat.getColor(context, R.color.xsdk_line_color);
            startColor = Color.WHITE;
            endColor = Color.WHITE;
        } else if (item.mType == CouponListModel.Item.TYPE_STORE_COUPON) {
            priceColor = ContextCompat.getColor(context, R.color.xsdk_main_color);
            bgColor = ContextCompat.getColor(context, R.color.coupon_product_main_color_alhpa_8);
            startColor = ContextCompat.getColor(context, R.color.xsdk_minor_color);
            endColor = ContextCompat.getColor(context, R.color.xsdk_main_color);
        } else if (item.mType == CouponListModel.Item.TYPE_PRODUCT_COUPON) {
            priceColor = ContextCompat.getColor(context, R.color.coupon_product_main_color);
            bgColor = ContextCompat.getColor(context, R.color.coupon_product_main_color_alhpa_8);
            startColor = ContextCompat.getColor(context, R.color.coupon_product_main_color);
            endColor = ContextCompat.getColor(context, R.color.coupon_product_minor_color);
        } else {
            priceColor = ContextCompat.getColor(context, R.color.xsdk_main_light_black);
            bgColor = ContextCompat.getColor(context, R.color.xsdk_line_color);
            startColor = Color.WHITE;
            endColor = Color.WHITE;
        }
        mTvCouponPrice.setTextColor(priceColor);
        // Denomination and unit are passed with sizes 29 and 14 to build one styled price text.
        mTvCouponPrice.setText(TextFormatUtils.buildSizedText(29, 14, item.mDenominationsStr, item.mUnitStr));

        mTvCouponTags.setBackgroundColor(bgColor);
        mTvCouponTags.setTextColor(priceColor);
        mTvCouponTags.setText(item.mTag);
        // Only a value of exactly 1 shows the button. The else branch hides it again, which
        // matters because a recycled holder may have shown it for an earlier item.
        if (item.mCanShare == 1) {
            mTvShareBtn.setVisibility(View.VISIBLE);
            mTvShareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (shareListener != null) {
                        // The activity id is sent as a string, so 305 becomes "305". The field is
                        // read at tap time, so a null presenter makes the tap do nothing.
                        shareListener.getShareImage(String.valueOf(item.mActivityId));
                    }
                }
            });
            // Gradient from startColor to endColor, which is white to white in the grey scheme.
            mTvShareBtn.setBackgroundColors(new int[]{startColor, endColor});
            mTvShareBtn.setText(item.mDesc);
        } else {
            mTvShareBtn.setVisibility(View.GONE);
        }
    }
}
