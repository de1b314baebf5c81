package com.valsaro.xdian.team.stuff.header;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds the container field of the account info holder through its unbinder.
 */
public final class StaffAccountInfoViewHolder_ViewBinder implements ViewBinder<StaffAccountInfoViewHolder> {
  @Override
  public Unbinder bind(Finder finder, final StaffAccountInfoViewHolder target, Object source) {
    return new StaffAccountInfoUnbinder<>(target, finder, source);
  }
}
