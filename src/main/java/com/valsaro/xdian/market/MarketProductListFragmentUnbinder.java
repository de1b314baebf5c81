/*
 * Binds MarketProductListFragment's pull-to-refresh list and empty view from source into the
 * fragment's fields, and clears them on unbind. A second unbind throws.
 */
package com.valsaro.xdian.market;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.views.EmptyView;

public class MarketProductListFragmentUnbinder<T extends MarketProductListFragment> implements Unbinder {
  protected T target;

  public MarketProductListFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is absent or not of the given class.
    target.mPullScrollView = finder.findRequiredViewAsType(source, R.id.auto_load, "field 'mPullScrollView'", PullToRefreshRecyclerView.class);
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullScrollView = null;
    target.mEmptyView = null;

    this.target = null;
  }
}
