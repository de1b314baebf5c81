/*
 * Assigns TeamCountHolder's count view from the view with id tv_count and clears it again on
 * unbind.
 */
package com.valsaro.xdian.team.home.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.team.R;

public class TeamCountHolderUnbinder<T extends TeamCountHolder> implements Unbinder {
  protected T target;

  public TeamCountHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The view must exist under that id and be a TextView, or binding fails here.
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;

    this.target = null;
  }
}
