/*
 * Gives ButterKnife the HomeTabInfoViewHolder binding by returning a HomeTabInfoViewBinding built
 * from the holder, the finder and the source view.
 */
package com.valsaro.xdian.team.home.header;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeTabInfoViewHolder_ViewBinder implements ViewBinder<HomeTabInfoViewHolder> {
  @Override
  public Unbinder bind(Finder finder, HomeTabInfoViewHolder target, Object source) {
    return new HomeTabInfoViewBinding<>(target, finder, source);
  }
}
