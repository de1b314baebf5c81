/*
 * Base RecyclerView holder whose bindIfNotNull returns false for a null bean and otherwise returns
 * whatever the subclass's bindData reports.
 */
package com.valsaro.xdian.vip.home.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * recycle view holder基类
 */
public abstract class BaseItemHolder<T> extends RecyclerView.ViewHolder {

    public BaseItemHolder(View itemView) {
        super(itemView);
    }

    public boolean bindIfNotNull(T bean, int position) {
        if (bean == null) {
            return false;
        }

        return bindData(bean, position);
    }

    protected abstract boolean bindData(T bean, int position);
}
