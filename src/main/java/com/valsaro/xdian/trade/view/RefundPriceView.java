/*
 * Right-aligned row that shows a refund prefix and a formatted refund price from an
 * OrderRefundPriceArea, and hides when there is nothing to refund. Every constructor leads to
 * init, which inflates the layout and finds both text views before setData can use them.
 */
package com.valsaro.xdian.trade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.order.model.OrderRefundPriceArea;
import com.valsaro.xdian.xsdk.util.PriceUtils;
import com.valsaro.xdian.xsdk.util.TextViewUtils;

/**
 * 需要退款的金额
 */

public class RefundPriceView extends LinearLayout {

    private TextView priceView;
    private TextView prefixView;

    public RefundPriceView(Context context) {
        this(context, null);
    }

    public RefundPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefundPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        // Gravity keeps prefix and price pushed to the right and centred vertically in the row.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        inflate(getContext(), R.layout.trade_refund_price_view, this);
        prefixView = (TextView) findViewById(R.id.refund_price_prefix);
        priceView = (TextView) findViewById(R.id.refund_price);
    }


    public void setData(OrderRefundPriceArea priceArea) {
        // A null area, or a refund price of exactly 0, hides the whole row; any other value,
        // negative included, shows it.
        if(priceArea == null || priceArea.mRefundPrice == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Prefix and price each go through setTextOrHide on their own, so each is handled
            // separately from the other.
            TextViewUtils.setTextOrHide(prefixView, priceArea.mRefundPrefix);
            // The price is formatted with its symbol by PriceUtils before it is set.
            String price = PriceUtils.formatPriceWithSymbol(priceArea.mRefundPrice);
            TextViewUtils.setTextOrHide(priceView, price);
        }
    }
}
