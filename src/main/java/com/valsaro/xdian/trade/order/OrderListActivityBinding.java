/*
 * Binds OrderListActivity's tab bar, empty view and pull-to-refresh list by id into its fields,
 * and clears them again on unbind.
 */
package com.valsaro.xdian.trade.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.view.OrderBarView;

public class OrderListActivityBinding<T extends OrderListActivity> implements Unbinder {
    protected T target;

    /**
     * findRequiredViewAsType fails when a view is missing or of another type, so the layout must
     * contain all three ids.
     */
    public OrderListActivityBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mObv = finder.findRequiredViewAsType(source, R.id.obv, "field 'mObv'", OrderBarView.class);
        target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
        target.mPullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    }

    @Override
    public void unbind() {
        // Clearing target makes a second unbind throw instead of nulling the fields twice.
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target.mObv = null;
        target.mEmptyView = null;
        target.mPullToRefreshRecyclerView = null;

        this.target = null;
    }
}
