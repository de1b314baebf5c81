/*
 * Binds a StaffAccountPeriodInfoViewHolder by building its unbinder, which does the view lookups
 * at construction.
 */
package com.valsaro.xdian.team.stuff.header;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StaffAccountPeriodInfoViewHolder_ViewBinder implements ViewBinder<StaffAccountPeriodInfoViewHolder> {
  @Override
  public Unbinder bind(Finder finder,
                                            final StaffAccountPeriodInfoViewHolder target, Object source) {
    return new StaffAccountPeriodInfoUnbinder<>(target, finder, source);
  }
}
