package com.valsaro.xdian.team.stuff.header;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds the basic info holder's five view fields through its unbinder.
 */
public final class StaffBasicInfoViewHolder_ViewBinder implements ViewBinder<StaffBasicInfoViewHolder> {
  @Override
  public Unbinder bind(Finder finder, final StaffBasicInfoViewHolder target, Object source) {
    return new StaffBasicInfoUnbinder<>(target, finder, source);
  }
}
