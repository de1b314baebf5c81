/*
 * Looks up the fragment's four bound views in source by id and assigns them to its fields, then
 * clears those fields on unbind. findRequiredView and findRequiredViewAsType take a string naming
 * the field, which appears in the error raised when a view is absent. unbind works only once: a
 * second call finds target null and throws IllegalStateException.
 */
package com.valsaro.xdian.vip.wxgroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.vip.R;

public class GroupHomeFragmentUnbinder<T extends GroupHomeFragment> implements Unbinder {
  protected T target;

  public GroupHomeFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mViewTopbar = finder.findRequiredView(source, R.id.view_topbar_container, "field 'mViewTopbar'");
    target.mPullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mViewBottomContainer = finder.findRequiredView(source, R.id.view_bottom_container, "field 'mViewBottomContainer'");
  }

  @Override 
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewTopbar = null;
    target.mPullToRefreshRecyclerView = null;
    target.mEmptyView = null;
    target.mViewBottomContainer = null;

    this.target = null;
  }
}
