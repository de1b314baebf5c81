/*
 * Shows one product of an order: its cover image, title, description, formatted price and
 * quantity. bindData skips a null item and reports whether it bound anything, and bindProduct
 * writes each field.
 */
package com.valsaro.xdian.vip.detail.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.detail.model.VipCustomerOrderDetail;
import com.valsaro.xdian.vip.home.viewholder.BaseItemHolder;
import com.valsaro.xdian.xsdk.util.PriceFormatter;

public class CustomerOrderProductViewHolder extends BaseItemHolder<VipCustomerOrderDetail.Item> {

    private Context context;
    private ImageView coverImage;
    private TextView titleView;
    private TextView descView;
    private TextView priceView;
    private TextView numView;

    public CustomerOrderProductViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        initViews(view);
    }

    private void initViews(View view) {
        coverImage = (ImageView) view.findViewById(R.id.vip_member_order_icon);
        titleView = (TextView) view.findViewById(R.id.vip_member_order_title);
        descView = (TextView) view.findViewById(R.id.vip_member_order_desc);
        priceView = (TextView) view.findViewById(R.id.vip_member_order_price);
        numView = (TextView) view.findViewById(R.id.vip_member_order_num);
    }

    @Override
    protected boolean bindData(VipCustomerOrderDetail.Item item, int position) {
        // Returning false on a null item leaves the views showing whatever they held before.
        if (item == null) {
            return false;
        } else {
            bindProduct(item);
            return true;
        }
    }

    private void bindProduct(VipCustomerOrderDetail.Item product) {
        ImageLoader.with(context).load(product.mImg).into(coverImage);
        titleView.setText(product.mTitle);
        descView.setText(product.mDesc);
        // The raw price is passed through PriceFormatter before display.
        priceView.setText(PriceFormatter.formatPrice(product.mPrice));
        // The quantity gets an "X" prefix, so a count of 3 shows as "X3".
        numView.setText("X" + product.mNum);
    }
}
