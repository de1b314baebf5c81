/*
 * The entry point ButterKnife uses to bind a MarketProductListFragment. It returns an unbinder
 * that performs the field lookups.
 */
package com.valsaro.xdian.market;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MarketProductListFragment_ViewBinder implements ViewBinder<MarketProductListFragment> {
  @Override
  public Unbinder bind(Finder finder, MarketProductListFragment target, Object source) {
    return new MarketProductListFragmentUnbinder<>(target, finder, source);
  }
}
