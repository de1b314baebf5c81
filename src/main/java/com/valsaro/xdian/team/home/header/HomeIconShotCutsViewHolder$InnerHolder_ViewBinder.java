/*
 * Gives ButterKnife the binding for HomeIconShotCutsViewHolder.InnerHolder: bind assigns the icon
 * and title views through IconHolderUnbinder and returns it so they can later be cleared.
 */
package com.valsaro.xdian.team.home.header;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeIconShotCutsViewHolder$InnerHolder_ViewBinder implements ViewBinder<HomeIconShotCutsViewHolder.InnerHolder> {
  @Override
  public Unbinder bind(Finder finder, HomeIconShotCutsViewHolder.InnerHolder target,
      Object source) {
    return new IconHolderUnbinder<>(target, finder, source);
  }
}
