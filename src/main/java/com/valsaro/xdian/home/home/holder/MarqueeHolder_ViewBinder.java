/*
 * Implements ButterKnife's ViewBinder for MarqueeHolder by returning a MarqueeHolderUnbinder built
 * from the target, finder and source.
 */
package com.valsaro.xdian.home.home.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MarqueeHolder_ViewBinder implements ViewBinder<MarqueeHolder> {
  @Override
  public Unbinder bind(Finder finder, MarqueeHolder target,
      Object source) {
    return new MarqueeHolderUnbinder<>(target, finder, source);
  }
}
