/*
 * Base for every row holder in this list: it keeps the context used to inflate views and load
 * images, and each subclass fills its row from its own model type in bind.
 */
package com.valsaro.xdian.vip.wxgroupdetail.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valsaro.xdian.vip.wxgroupdetail.model.BaseItemModel;

public abstract class BaseItemHolder<T extends BaseItemModel> extends RecyclerView.ViewHolder {
    protected Context context;

    public BaseItemHolder(Context context,View itemView) {
        super(itemView);
        this.context = context;

    }

    public abstract void bind(T data,int position);
}
