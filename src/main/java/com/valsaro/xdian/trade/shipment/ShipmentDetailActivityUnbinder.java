/*
 * Assigns the activity's RecyclerView and EmptyView fields from the layout when it is constructed,
 * and clears them on unbind. The constructor requires both views by id. unbind may run only once:
 * it drops its target, and a second call throws IllegalStateException.
 */
package com.valsaro.xdian.trade.shipment;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.trade.R;

public class ShipmentDetailActivityUnbinder<T extends ShipmentDetailActivity> implements Unbinder {
    protected T target;

    public ShipmentDetailActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mRecyclerView = null;
        target.mEmptyView = null;

        this.target = null;
    }
}
