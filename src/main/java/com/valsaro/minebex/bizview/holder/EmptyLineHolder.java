/*
 * Holder for a blank separator row: the factories inflate a fixed layout, and bind leaves it as is
 * whatever model arrives.
 */
package com.valsaro.minebex.bizview.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.TrackableModel;

public class EmptyLineHolder extends BizItemHolder {
    public static RecyclerView.ViewHolder create(Context context, ViewGroup parent) {
        return create(context, parent, null);
    }

    /**
     * Both factory overloads end here; the listener reaches the constructor, which keeps neither
     * it nor the context.
     */
    public static RecyclerView.ViewHolder create(Context context, ViewGroup parent, ActionListener listener) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.biz_item_line_holder_view, parent, false);
        return new EmptyLineHolder(context, rootView, listener);
    }

    public EmptyLineHolder(Context context, View itemView, ActionListener listener) {
        super(itemView);
    }

    @Override
    public void bind(TrackableModel bizItemModel, int position) {
        //pass 空行不需要设置数据
    }
}
