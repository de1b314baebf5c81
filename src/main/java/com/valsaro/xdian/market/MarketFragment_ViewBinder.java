/*
 * The entry point ButterKnife uses to bind a MarketFragment. It delegates the view lookups to a
 * new MarketFragmentUnbinder.
 */
package com.valsaro.xdian.market;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MarketFragment_ViewBinder implements ViewBinder<MarketFragment> {
  @Override
  public Unbinder bind(Finder finder, MarketFragment target, Object source) {
    return new MarketFragmentUnbinder<>(target, finder, source);
  }
}
