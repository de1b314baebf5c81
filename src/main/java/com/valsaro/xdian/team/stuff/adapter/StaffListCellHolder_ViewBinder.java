/*
 * Binds a StaffListCellHolder by creating the unbinder, whose constructor does the view lookups.
 */
package com.valsaro.xdian.team.stuff.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StaffListCellHolder_ViewBinder implements ViewBinder<StaffListCellHolder> {
  @Override
  public Unbinder bind(Finder finder, final StaffListCellHolder target, Object source) {
    return new StaffListCellHolderUnbinder<>(target, finder, source);
  }
}
