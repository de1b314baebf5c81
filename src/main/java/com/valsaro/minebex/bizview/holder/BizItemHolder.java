/*
 * Base for list-page holders: each subclass inflates its own layout and fills it in bind from a
 * TrackableModel and position.
 */
package com.valsaro.minebex.bizview.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valsaro.minebex.bizview.model.TrackableModel;

/**
 * 列表页的父类
 */
public abstract class BizItemHolder extends RecyclerView.ViewHolder {
    public BizItemHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(TrackableModel bizItemModel, int position);

    public interface ActionListener {
    }
}
