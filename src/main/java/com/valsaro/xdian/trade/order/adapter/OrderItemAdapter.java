/*
 * Feeds order models into a load-more list, creating one OrderItemHolder per body row and binding
 * each row's model by position. Rows that implement CountDownListener get their timer resumed when
 * attached to the window and paused when detached, so only rows on screen keep counting.
 */
package com.valsaro.xdian.trade.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.xdian.trade.order.model.OrderItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表item适配器
 */
public class OrderItemAdapter extends LoadMoreAdapter<OrderItemModel> {
    public OrderItemAdapter(Context context) {
        super(context, new ArrayList<OrderItemModel>());
    }

    /**
     * Replaces every row with groups: the footer field is reset first, then the old data is
     * cleared before the new list is added.
     */
    public void replaceItems(List<OrderItemModel> groups) {
        this.footerView = null;
        super.clearData();
        super.addData(groups);
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        return OrderItemHolder.create(context, parent);
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderItemHolder viewHolder = (OrderItemHolder) holder;
        viewHolder.bind(data.get(position));
    }

    // 滚动进来的时候，开始倒计时
    @Override public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only rows implementing CountDownListener, such as OrderItemHolder, are resumed or
        // paused; other holders are left alone.
        if (holder instanceof CountDownListener) {
            ((CountDownListener) holder).startCountDown();
        }
    }

    // 滚动出去的时候，停止倒计时
    @Override public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof CountDownListener) {
            ((CountDownListener) holder).stopCountDown();
        }
    }

    @Override public int getBodyItemViewType(int position) {
        return super.getBodyItemViewType(position);
    }
}
