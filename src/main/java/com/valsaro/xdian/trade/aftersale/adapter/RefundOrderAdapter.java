/*
 * Shows after-sale refund records as list rows, each with a status, a request time, an item count,
 * a title, a SKU description and an image. getView inflates a row and caches its child views in a
 * RefundViewHolder held as the view's tag, and bindRefundItem fills that holder from the
 * OrderRefund at the position. The bottom bar, the refund amount and the two action buttons are
 * shown or hidden from the refund amount, the status code and the seller flag. Tapping a row opens
 * AfterSaleDetailActivity for that refund.
 */
package com.valsaro.xdian.trade.aftersale.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.aftersale.activity.AfterSaleDetailActivity;
import com.valsaro.xdian.trade.aftersale.model.OrderRefund;
import com.valsaro.xdian.xsdk.util.ActivityNavigator;

import java.util.List;

public class RefundOrderAdapter extends BaseListAdapter<OrderRefund> {

    public RefundOrderAdapter(Activity activity, List<OrderRefund> orderRefundsList) {
        super(activity, orderRefundsList);
    }

    @Override
    public int getCount() {
        // Reads items with no null check, so the list passed to the constructor must not be null.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RefundViewHolder holder;
        if (convertView == null) {
            // The layout is inflated with no parent, so the inflater does not attach it to a
            // parent.
            convertView = LayoutInflater.from(activity).inflate(R.layout.as_item_aftersale, null);
            holder = new RefundViewHolder();
            holder.container = convertView.findViewById(R.id.ll_container);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_order_status);
            TextView timeTitleView = (TextView) convertView.findViewById(R.id.tv_order_id_tips);
            // The label never changes, so it is set once when the row is created rather than on
            // every bind.
            timeTitleView.setText("申请时间: ");
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_trade_time);
            holder.iconView = (ImageView) convertView.findViewById(R.id.img_product_icon);
            holder.shipmentButton = (TextView) convertView.findViewById(R.id.btn_shipment);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.rl_item_bottom);
            holder.feeView = (TextView) convertView.findViewById(R.id.tv_order_fee);

            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.moneyTitleView = (TextView) convertView.findViewById(R.id.tv_money_title);
            holder.moneyCountView = (TextView) convertView.findViewById(R.id.tv_money_count);
            holder.confirmButton = (TextView) convertView.findViewById(R.id.btn_order_confirm);

            // The holder is stored as the view's tag so that recycled rows skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (RefundViewHolder) convertView.getTag();
        }
        bindRefundItem(holder, position);
        return convertView;
    }

    private void bindRefundItem(RefundViewHolder holder, int position) {
        final OrderRefund refund = items.get(position);
        holder.statusView.setVisibility(View.VISIBLE);
        holder.statusView.setText(refund.mStatusDesc);
        // mCreateTime is multiplied by 1000 to turn seconds into milliseconds. The 1000L literal
        // makes the product a long, so large second counts cannot overflow an int.
        holder.timeView.setText(TimeUtils.formatTime(refund.mCreateTime*1000L));
        holder.feeView.setText(String.format("共%d件", refund.num));
        holder.titleView.setText(refund.mTitle);
        holder.descView.setText(refund.mSkuDesc);
        ImageLoader.with(activity).load(refund.mImg).centerCrop().into(holder.iconView);

        // The bottom bar is hidden only when there is no refund amount and the status is not 2, 3
        // or 7. Status 3 with a zero amount shows the bar but neither button nor amount.
        if (refund.mRefund == 0
                && refund.mStatus != 2
                && refund.mStatus != 3
                && refund.mStatus != 7) {
            holder.bottomLayout.setVisibility(View.GONE);
        } else {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            // Every view in the bar has its visibility set on each bind, so a recycled row never
            // keeps the state of an earlier item.
            if (refund.mRefund != 0) {
                holder.moneyCountView.setVisibility(View.VISIBLE);
                holder.moneyTitleView.setVisibility(View.VISIBLE);
                // mRefund is divided by 100 and printed to two decimals. For example, 1999 becomes
                // "￥19.99".
                holder.moneyCountView.setText(String.format("￥%.2f", refund.mRefund / 100.0));
            } else {
                holder.moneyCountView.setVisibility(View.GONE);
                holder.moneyTitleView.setVisibility(View.GONE);
            }
            // The shipment button appears only for a non-seller at status 2, and the confirm
            // button below only for a non-seller at status 7.
            if (!refund.mIsSeller && refund.mStatus == 2) {
                holder.shipmentButton.setVisibility(View.VISIBLE);
            } else {
                holder.shipmentButton.setVisibility(View.GONE);
            }
            if (!refund.mIsSeller && refund.mStatus == 7) {
                holder.confirmButton.setVisibility(View.VISIBLE);
            } else {
                holder.confirmButton.setVisibility(View.GONE);
            }
        }

        // A new listener is set on each bind so that it captures this position's refund, and a
        // recycled row therefore opens the entry it now shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AfterSaleDetailActivity.class);
                // The "id" and "orid" extras both carry mOrId.
                intent.putExtra("id", refund.mOrId);
                intent.putExtra("orid", refund.mOrId);
                intent.putExtra("is_seller", refund.mIsSeller);
                ActivityNavigator.pushAndStart(activity, intent);
            }
        });
    }

    private static class RefundViewHolder {
        private View container;
        private TextView statusView;
        private TextView timeView;
        private ImageView iconView;
        private TextView shipmentButton;
        private LinearLayout bottomLayout;
        private TextView feeView;

        private TextView titleView;
        private TextView descView;
        private TextView moneyTitleView;
        private TextView moneyCountView;
        private TextView confirmButton;
    }
}
