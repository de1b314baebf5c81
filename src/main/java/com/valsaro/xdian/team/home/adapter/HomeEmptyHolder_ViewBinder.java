/*
 * Gives ButterKnife the HomeEmptyHolder binding: bind assigns the holder's views at once and
 * returns the Unbinder that later clears them.
 */
package com.valsaro.xdian.team.home.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeEmptyHolder_ViewBinder implements ViewBinder<HomeEmptyHolder> {
  @Override
  public Unbinder bind(Finder finder, HomeEmptyHolder target, Object source) {
    return new HomeEmptyHolderUnbinder<>(target, finder, source);
  }
}
