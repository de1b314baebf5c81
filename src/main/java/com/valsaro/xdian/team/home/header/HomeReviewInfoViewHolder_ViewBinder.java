/*
 * Gives ButterKnife the HomeReviewInfoViewHolder binding by returning a HomeReviewInfoViewBinding
 * built from the holder, the finder and the source view.
 */
package com.valsaro.xdian.team.home.header;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeReviewInfoViewHolder_ViewBinder implements ViewBinder<HomeReviewInfoViewHolder> {
  @Override
  public Unbinder bind(Finder finder, HomeReviewInfoViewHolder target, Object source) {
    return new HomeReviewInfoViewBinding<>(target, finder, source);
  }
}
