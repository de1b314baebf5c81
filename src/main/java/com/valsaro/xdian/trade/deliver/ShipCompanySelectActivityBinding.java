/*
 * Binds ShipCompanySelectActivity's list view and releases it later: the constructor looks up the
 * required RecyclerView by id and stores it in the target's field, and unbind clears that field.
 */
package com.valsaro.xdian.trade.deliver;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.trade.R;

public class ShipCompanySelectActivityBinding<T extends ShipCompanySelectActivity> implements
        Unbinder {
    protected T target;

    public ShipCompanySelectActivityBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call finds target already cleared and throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target.mRecyclerView = null;

        this.target = null;
    }
}
