/*
 * Binds a ProductModule by creating its unbinder, which looks up the views at once.
 */
package com.valsaro.xdian.trade.tradecommon.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class ProductModule_ViewBinder implements butterknife.internal.ViewBinder<ProductModule> {
  @Override public Unbinder bind(Finder finder, ProductModule target, Object source) {
    return new ProductModuleUnbinder<>(target, finder, source);
  }
}
