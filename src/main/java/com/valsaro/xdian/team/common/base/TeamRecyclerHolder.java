/*
 * RecyclerView.ViewHolder base that passes the item view to the superclass and adds nothing else.
 */
package com.valsaro.xdian.team.common.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class TeamRecyclerHolder<T> extends RecyclerView.ViewHolder {

    public TeamRecyclerHolder(View itemView) {
        super(itemView);
    }
}
