/*
 * Fills and clears the list and empty views of a ProductListActivity. The constructor finds each
 * view by id in source, checks its type, and stores it in the activity's field. unbind nulls both
 * fields and the target, and it throws if called a second time.
 */
package com.valsaro.xdian.vip.wxgroupproductlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.vip.R;

public class ProductListActivityUnbinder<T extends ProductListActivity> implements Unbinder {
  protected T target;

  public ProductListActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mPullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullToRefreshRecyclerView = null;
    target.mEmptyView = null;

    this.target = null;
  }
}
