package com.valsaro.xdian.coupon.preview;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.bizview.helper.TextFormatUtils;
import com.valsaro.xdian.coupon.R;
import com.valsaro.xdian.coupon.couponlist.model.CouponListModel;
import com.valsaro.xdian.coupon.couponpublish.model.PreviewCouponModel;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;

/**
 * Shows the coupon as buyers will see it. PublishCouponActivity opens it with the
 * PreviewCouponModel the preview request returned, under the "coupon" extra.
 */
@PageTrack("优惠券预览")
@Router(bundleName = "coupon", value = "bx/coupon/preview")
public class PreviewCouponActivity extends XBaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_activity_preview_coupon);
        setCenterTitle("优惠券预览");
        PreviewCouponModel model = getIntent() != null ? (PreviewCouponModel) getIntent().getParcelableExtra("coupon") : null;
        if (model == null) {
            finish();
            return;
        }
        bind(model);
    }

    private void bind(PreviewCouponModel model) {
        int mainColor = ContextCompat.getColor(this, model.mType == CouponListModel.Item.TYPE_PRODUCT_COUPON
                ? R.color.coupon_product_main_color : R.color.xsdk_main_color);
        TextView price = (TextView) findViewById(R.id.tv_coupon_price);
        CharSequence priceText = TextFormatUtils.buildSizedText(29, 14, model.mDenominationsStr, model.mUnitStr);
        price.setText(priceText != null ? priceText : model.mDenominations);
        price.setTextColor(mainColor);
        setTextOrHide(R.id.tv_manjian, model.mTip);
        setTextOrHide(R.id.tv_coupon_name, model.mTitle);
        setTextOrHide(R.id.tv_desc, model.mRangeDesc);
        setTextOrHide(R.id.coupon_preview_date, model.mDateDesc);
        TextView tag = (TextView) findViewById(R.id.tv_coupon_tags);
        tag.setTextColor(mainColor);
        setTextOrHide(R.id.tv_coupon_tags, TextUtils.isEmpty(model.mTag) ? model.mCouponType : model.mTag);
        setTextOrHide(R.id.tv_share_btn, TextUtils.isEmpty(model.mStoreStatus) ? model.mUsedBtnText : model.mStoreStatus);
        findViewById(R.id.tv_share_btn).setBackgroundColor(mainColor);
    }

    private void setTextOrHide(int id, String text) {
        TextView view = (TextView) findViewById(id);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }
}
