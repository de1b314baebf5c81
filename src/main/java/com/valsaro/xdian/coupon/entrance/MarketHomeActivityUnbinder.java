/*
 * Assigns the activity's list and empty-state view fields from the source on construction and
 * nulls them on unbind. The stored target doubles as the bound flag.
 */
package com.valsaro.xdian.coupon.entrance;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.coupon.R;

public class MarketHomeActivityUnbinder<T extends MarketHomeActivity> implements Unbinder {
    protected T target;

    public MarketHomeActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Both views are required, and the quoted text names the field in the error raised when
        // one cannot be resolved.
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Because unbind clears the target reference, calling unbind a second time fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mEmptyView = null;

        this.target = null;
    }

}
