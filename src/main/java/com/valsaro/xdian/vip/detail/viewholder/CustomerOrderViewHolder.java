/*
 * One row for an order: the time, share info, status and a formatted summary, plus a nested
 * RecyclerView of the order's products. The constructor builds the nested list once, using the
 * pool passed in by the owning adapter. That adapter fills productAdapter on each bind, while
 * bindData writes only the text fields.
 */
package com.valsaro.xdian.vip.detail.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.bizview.helper.TextFormatUtils;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.detail.adapter.CustomerOrderProductAdapter;
import com.valsaro.xdian.vip.detail.model.VipCustomerOrderDetail;
import com.valsaro.xdian.vip.home.viewholder.BaseItemHolder;

import java.util.ArrayList;

public class CustomerOrderViewHolder extends BaseItemHolder<VipCustomerOrderDetail> {

    private Context context;
    private TextView timeView;
    private TextView descView;
    private TextView statusView;
    private TextView summaryView;
    private RecyclerView productList;
    /**
     * Public so the owning adapter can swap the product list on each bind.
     */
    public CustomerOrderProductAdapter productAdapter;

    public CustomerOrderViewHolder(Context context, View view, RecyclerView.RecycledViewPool viewPool) {
        super(view);
        this.context = context;
        initViews(view, viewPool);
    }

    private void initViews(View view, RecyclerView.RecycledViewPool viewPool) {
        timeView = (TextView) view.findViewById(R.id.vip_member_order_time);
        descView = (TextView) view.findViewById(R.id.vip_member_order_desc);
        statusView = (TextView) view.findViewById(R.id.vip_member_order_status);
        summaryView = (TextView) view.findViewById(R.id.vip_member_order_summary);
        productList = (RecyclerView) view.findViewById(R.id.vip_member_order_detail_recycler);
        // A pool shared across rows lets product views move between orders instead of being
        // inflated for each row.
        productList.setRecycledViewPool(viewPool);
        productList.setLayoutManager(new LinearLayoutManager(context));
        // With nested scrolling off, the inner list leaves scroll gestures to the outer list.
        productList.setNestedScrollingEnabled(false);
        // Starts empty; the owning adapter fills it through getData.
        productAdapter = new CustomerOrderProductAdapter(context, new ArrayList<VipCustomerOrderDetail.Item>());
        productList.setAdapter(productAdapter);
    }

    @Override
    protected boolean bindData(VipCustomerOrderDetail data, int position) {
        // A null order leaves the previous text in place and returns false.
        if (data == null) {
            return false;
        } else {
            bindDetail(data);
            return true;
        }
    }

    private void bindDetail(VipCustomerOrderDetail detail) {
        timeView.setText(detail.mGmtCreate);
        descView.setText(detail.mShareInfo);
        statusView.setText(detail.mStatusText);
        summaryView.setText(TextFormatUtils.format(detail.mSummary));
    }
}
