/*
 * Serves as the ButterKnife entry point for GroupHomeFragment. bind creates a
 * GroupHomeFragmentUnbinder, whose constructor does the view lookups, and returns it for later
 * unbinding.
 */
package com.valsaro.xdian.vip.wxgroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupHomeFragment_ViewBinder implements ViewBinder<GroupHomeFragment> {
  @Override public Unbinder bind(Finder finder, GroupHomeFragment target, Object source) {
    return new GroupHomeFragmentUnbinder<>(target, finder, source);
  }
}
