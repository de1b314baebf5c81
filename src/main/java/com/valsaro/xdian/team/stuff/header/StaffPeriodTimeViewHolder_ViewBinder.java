package com.valsaro.xdian.team.stuff.header;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds a StaffPeriodTimeViewHolder by creating its unbinder, which finds the label and wires its
 * click.
 */
public final class StaffPeriodTimeViewHolder_ViewBinder implements ViewBinder<StaffPeriodTimeViewHolder> {
  @Override
  public Unbinder bind(Finder finder, final StaffPeriodTimeViewHolder target,
                                     Object source) {
    return new StaffPeriodTimeUnbinder<>(target, finder, source);
  }
}
