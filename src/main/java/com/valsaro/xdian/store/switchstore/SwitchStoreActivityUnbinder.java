/*
 * Binds and releases the list and empty view of the store switch screen for ButterKnife. The
 * constructor looks both views up by id in source and casts them, and unbind sets them to null,
 * throwing IllegalStateException if called a second time.
 */
package com.valsaro.xdian.store.switchstore;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.store.R;

public class SwitchStoreActivityUnbinder<T extends SwitchStoreActivity> implements Unbinder {
  protected T target;

  public SwitchStoreActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mPullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'mPullToRefreshRecyclerView'", RecyclerView.class);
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
