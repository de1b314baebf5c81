/*
 * Gives SelectStaffEmptyHolder its binding entry point, returning an unbinder that has already set
 * the tip and invite fields.
 */
package com.valsaro.xdian.team.select.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectStaffEmptyHolder_ViewBinder implements ViewBinder<SelectStaffEmptyHolder> {
  @Override
  public Unbinder bind(Finder finder, SelectStaffEmptyHolder target,
      Object source) {
    return new SelectStaffEmptyHolderUnbinder<>(target, finder, source);
  }
}
