/*
 * ButterKnife view binder for StaffDetailFragment; binding creates a StaffDetailFragmentUnbinder,
 * which does the lookups and is returned for later unbinding.
 */
package com.valsaro.xdian.team.stuff;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StaffDetailFragment_ViewBinder implements ViewBinder<StaffDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, final StaffDetailFragment target, Object source) {
    return new StaffDetailFragmentUnbinder<>(target, finder, source);
  }
}
