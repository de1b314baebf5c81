/*
 * Load-more list of a customer's orders. Each row is a CustomerOrderViewHolder whose nested
 * product list shares one view pool with every other row, and binding copies the order's items
 * into that row's product adapter. setOrderData appends a page of orders, and removeFooter drops
 * the footer row.
 */
package com.valsaro.xdian.vip.detail.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.detail.model.VipCustomerOrderData;
import com.valsaro.xdian.vip.detail.model.VipCustomerOrderDetail;
import com.valsaro.xdian.vip.detail.viewholder.CustomerOrderViewHolder;

import java.util.List;

public class CustomerOrderAdapter extends LoadMoreAdapter<VipCustomerOrderDetail> {
    /**
     * A single pool for all rows lets product views inflated for one order be reused in another.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    public CustomerOrderAdapter(FragmentActivity fm, List<VipCustomerOrderDetail> datas) {
        super(fm, datas);
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.vip_customer_order_item_layout, parent, false);
        return new CustomerOrderViewHolder(context, view, viewPool);
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        VipCustomerOrderDetail data = getItem(position);
        // The nested list is cleared and refilled on each bind because holders are recycled across
        // orders. Without the clear, a reused row would also show the previous order's products.
        // data.mItems must be non-null, since addAll throws on null.
        if (holder instanceof CustomerOrderViewHolder) {
            ((CustomerOrderViewHolder) holder).bindIfNotNull(data, position);
            ((CustomerOrderViewHolder) holder).productAdapter.getData().clear();
            ((CustomerOrderViewHolder) holder).productAdapter.getData().addAll(data.mItems);
            ((CustomerOrderViewHolder) holder).productAdapter.notifyDataSetChanged();
        }
    }

    /**
     * needClear and clearFooter are not read. A null or empty page only triggers a refresh;
     * otherwise its orders are appended.
     */
    public void setOrderData(VipCustomerOrderData data, boolean needClear, boolean clearFooter) {
        if (data != null && !data.mVipCustomerOrderDetails.isEmpty()) {
            addData(data.mVipCustomerOrderDetails);
        }
        notifyDataSetChanged();
    }

    public void removeFooter() {
        if (footerView != null) {
            // The last position is computed while footerView is still set, and the field is
            // cleared only after the removal is announced.
            notifyItemRemoved(getItemCount() - 1);
            footerView = null;
        }
    }
}
