/*
 * Renders a tip row from a CouponTipModel, with a coloured title and a background colour. Filtered
 * models collapse the row to zero height, and unfiltered ones restore wrap-content height. A
 * recycled holder collapsed for one model therefore reopens for the next.
 */
package com.valsaro.xdian.coupon.couponpublish.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.hbhotplugui.viewholder.BindableViewHolder;
import com.valsaro.xdian.coupon.R;
import com.valsaro.xdian.coupon.couponpublish.model.CouponTipModel;

public class TipViewHolder extends BindableViewHolder{

    private TextView titleView;

    public TipViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.txt_title);
    }

    @Override
    protected boolean checkAccepts(Object obj) {
        // The cast assumes the adapter passes only CouponTipModel here. A null model makes the
        // bind report false.
        return bindModel((CouponTipModel)obj);
    }

    protected boolean bindModel(CouponTipModel model) {
        if (model != null) {
            if (model.isFiltered()) {
                itemView.getLayoutParams().height = 0;
                return false;
            }
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // An empty title leaves the previous text and colour untouched, so a recycled holder
            // keeps the title it showed last.
            if (!TextUtils.isEmpty(model.mTitle)) {
                titleView.setText(model.mTitle);
                titleView.setTextColor(model.getTitleColor());
            }
            itemView.setBackgroundColor(model.getBgColor());
            return true;
        }
        return false;
    }
}
