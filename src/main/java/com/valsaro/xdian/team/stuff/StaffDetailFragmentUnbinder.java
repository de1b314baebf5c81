/*
 * Created by the view binder: the constructor fills the fragment's three view fields from the
 * inflated view, and unbind nulls them and drops the fragment, throwing IllegalStateException on a
 * second call.
 */
package com.valsaro.xdian.team.stuff;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.team.R;

public class StaffDetailFragmentUnbinder<T extends StaffDetailFragment> implements Unbinder {
  protected T target;

  public StaffDetailFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Required lookups fail if the id is absent from the layout, and the text names the field in
    // that error.
    target.mStaffTopBar = finder.findRequiredView(source, R.id.staff_top_bar, "field 'mStaffTopBar'");
    target.mPullToRefreshRv = finder.findRequiredViewAsType(source, R.id.pull_to_refresh_rv, "field 'mPullToRefreshRv'", PullToRefreshRecyclerView.class);
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mStaffTopBar = null;
    target.mPullToRefreshRv = null;
    target.mEmptyView = null;

    this.target = null;
  }
}
