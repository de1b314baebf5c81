/*
 * Renders a spacer row whose background colour and height come from a CouponBlankModel.
 */
package com.valsaro.xdian.coupon.couponpublish.holder;

import android.view.View;

import com.valsaro.minebex.hbhotplugui.viewholder.BindableViewHolder;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.coupon.couponpublish.model.CouponBlankModel;

public class BlankViewHolder extends BindableViewHolder {

    public BlankViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected boolean checkAccepts(Object obj) {
        // The cast assumes the adapter passes only CouponBlankModel here. A null model makes the
        // bind report false and leaves the view unchanged.
        return bindBlankModel((CouponBlankModel) obj);
    }

    protected boolean bindBlankModel(CouponBlankModel model) {
        if (model != null) {
            itemView.setBackgroundColor(model.getBgColor());
            // The height is written into the existing layout params in place, so each bind resets
            // the height a recycled view had before.
            itemView.getLayoutParams().height = DisplayUtils.dp2px(model.mHeight);
            return true;
        }
        return false;
    }
}
