/*
 * Gives SelectStaffCellHolder its binding entry point, returning an unbinder that has already
 * filled the holder's view fields.
 */
package com.valsaro.xdian.team.select.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectStaffCellHolder_ViewBinder implements ViewBinder<SelectStaffCellHolder> {
  @Override
  public Unbinder bind(Finder finder, SelectStaffCellHolder target,
      Object source) {
    return new SelectStaffCellHolderUnbinder<>(target, finder, source);
  }
}
