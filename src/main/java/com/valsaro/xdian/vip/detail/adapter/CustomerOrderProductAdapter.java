/*
 * Flat list of one order's products, used as the nested adapter inside an order row. Every
 * position has the same view type and is bound by CustomerOrderProductViewHolder.
 */
package com.valsaro.xdian.vip.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.recyclerview.BaseRecyclerAdapter;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.detail.model.VipCustomerOrderDetail;
import com.valsaro.xdian.vip.detail.viewholder.CustomerOrderProductViewHolder;

import java.util.List;

public class CustomerOrderProductAdapter extends BaseRecyclerAdapter<VipCustomerOrderDetail.Item> {

    public CustomerOrderProductAdapter(Context context, List<VipCustomerOrderDetail.Item> datas) {
        super(context, datas);
    }


    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.vip_customer_order_product_item, parent, false);
        return new CustomerOrderProductViewHolder(context, view);
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left as they are.
        if (holder instanceof CustomerOrderProductViewHolder) {
            ((CustomerOrderProductViewHolder) holder).bindIfNotNull(getItem(position), position);
        }
    }

    @Override
    public int getBodyItemViewType(int position) {
        // Because every product view has one type, the pool shared across order rows can hand any
        // of them to any row.
        return 0;
    }

    @Override
    public int getBodyCount() {
        // A null list counts as empty, so no product rows appear.
        return data == null ? 0 : data.size();
    }


}
