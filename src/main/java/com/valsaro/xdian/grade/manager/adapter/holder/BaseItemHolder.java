/*
 * Abstract RecyclerView row holder typed to one _BaseItemModel subclass; the constructor keeps the
 * Context for subclasses, and the adapter calls bind with each row's model and position.
 */
package com.valsaro.xdian.grade.manager.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valsaro.xdian.grade.manager.model._BaseItemModel;

/**
 * Base holder for list rows; subclasses fill their views from one model.
 */
public abstract class BaseItemHolder<T extends _BaseItemModel> extends RecyclerView.ViewHolder {

    protected Context context;

    public BaseItemHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    /**
     * Receives the row's model and its adapter position.
     */
    public abstract void bind(T item, int position);
}
