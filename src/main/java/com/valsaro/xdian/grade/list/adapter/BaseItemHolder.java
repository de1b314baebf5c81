/*
 * Common RecyclerView holder base whose type parameter ties each row holder to the BaseItemModel
 * subtype it displays.
 */
package com.valsaro.xdian.grade.list.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valsaro.xdian.grade.list.model.BaseItemModel;

public abstract class BaseItemHolder<T extends BaseItemModel> extends RecyclerView.ViewHolder {

    public BaseItemHolder(View itemView) {
        super(itemView);
    }
}
