/*
 * Fills a container with two stat cells built from a VipCustomerInfo, trade amount first and order
 * count second, with a divider between them. The two cells are kept in fields.
 */
package com.valsaro.xdian.vip.detail.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.detail.model.VipCustomerInfo;
import com.valsaro.xdian.vip.view.CustomDoubleLineView;

public class CustomerInfoBinder {
    private CustomDoubleLineView vPriceLine;
    private CustomDoubleLineView vCountLine;
    private Activity activity;

    public CustomerInfoBinder(Activity activity) {
        this.activity = activity;
    }

    public void bindInfo(ViewGroup vTradeInfo, VipCustomerInfo info) {
        // A null container makes the call do nothing.
        if (vTradeInfo != null) {
            // Clearing first lets bindInfo run again without doubling the cells.
            vTradeInfo.removeAllViews();

            // The loop leaves the children in this order: price cell, divider, count cell.
            for (int i = 0; i < 2; i++) {

                View item = LayoutInflater.from(activity).inflate(R.layout.vip_customer_info_detail_item, vTradeInfo, false);

                if (i == 0) {
                    vPriceLine = (CustomDoubleLineView) item;
                    vPriceLine.setTitle("交易金额(元)");
                    vPriceLine.setLabel(info.mTotalFee);
                } else {
                    vCountLine = (CustomDoubleLineView) item;
                    vCountLine.setTitle("订单量(笔)");
                    vCountLine.setLabel(info.mOrderCount);

                    // The divider is added before the second cell, which places it between the
                    // two.
                    View v = createDividerLine(activity, vTradeInfo);
                    vTradeInfo.addView(v);
                }

                vTradeInfo.addView(item);
            }
        }
    }

    private View createDividerLine(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.vip_customer_info_item_line, viewGroup, false);
    }
}
