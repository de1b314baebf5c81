/*
 * An adapter for a flat list of strings, with one MoreItemHolder per entry and a single view type.
 * Each row shows a divider line except the last one. A null data list counts as empty.
 */
package com.valsaro.xdian.product.productmgr.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.recyclerview.BaseRecyclerAdapter;
import com.valsaro.xdian.product.R;
import com.valsaro.xdian.product.productmgr.presenter.ProductActions;
import com.valsaro.xdian.product.productmgr.holder.MoreItemHolder;

import java.util.List;

public class ProductMoreAdapter extends BaseRecyclerAdapter<String> {
    private ProductActions listener;

    public ProductMoreAdapter(Context context, List<String> data, ProductActions listener) {
        super(context, data);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.product_more_item, parent, false);
        // The action listener is passed through to every holder.
        return new MoreItemHolder(context, view, listener);
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The divider is hidden only on the final row. With three entries, rows 0 and 1 show it
        // and row 2 does not.
        if (holder instanceof MoreItemHolder) {
            ((MoreItemHolder) holder).accepts(getItem(position));
            ((MoreItemHolder) holder).setLineVisible(position != data.size() - 1);
        }
    }

    @Override
    public int getBodyItemViewType(int position) {
        // Every row uses the same layout, so a constant type is returned.
        return 0;
    }

    @Override
    public int getBodyCount() {
        // Null data yields zero rows, so bindBodyViewHolder is never reached with a null list.
        return data == null ? 0 : data.size();
    }

}
