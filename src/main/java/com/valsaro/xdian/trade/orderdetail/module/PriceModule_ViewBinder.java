/*
 * Entry point ButterKnife uses to bind a PriceModule; the unbinder's constructor does the wrapper
 * lookup.
 */
package com.valsaro.xdian.trade.orderdetail.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PriceModule_ViewBinder implements ViewBinder<PriceModule> {
  @Override
  public Unbinder bind(Finder finder, PriceModule target, Object source) {
    return new PriceModuleUnbinder<>(target, finder, source);
  }
}
