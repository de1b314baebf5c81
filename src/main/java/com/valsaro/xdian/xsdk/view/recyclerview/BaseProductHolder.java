package com.valsaro.xdian.xsdk.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A list holder that binds one model of type T. */
public abstract class BaseProductHolder<T> extends RecyclerView.ViewHolder {
    protected Context context;

    public BaseProductHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    /**
     * Fills the row for one model. A holder may be bound again to another model, so bind sets
     * everything it shows.
     */
    public abstract void bind(T model, int position);
}
