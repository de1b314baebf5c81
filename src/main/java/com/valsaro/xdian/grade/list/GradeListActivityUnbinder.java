/*
 * Binds GradeListActivity's refreshable list and empty view by id through ButterKnife's Finder;
 * each lookup throws if the view is missing or has another type. unbind() nulls both fields and
 * the stored target, so a second call throws IllegalStateException.
 */
package com.valsaro.xdian.grade.list;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.grade.R;

public class GradeListActivityUnbinder<T extends GradeListActivity> implements Unbinder {
  protected T target;

  public GradeListActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mPullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullToRefreshRecyclerView = null;
    target.mEmptyView = null;

    this.target = null;
  }
}
