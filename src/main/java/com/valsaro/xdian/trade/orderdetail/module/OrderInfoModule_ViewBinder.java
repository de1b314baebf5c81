/*
 * Adapter through which ButterKnife binds an OrderInfoModule, returning an unbinder that has
 * already assigned the view field.
 */
package com.valsaro.xdian.trade.orderdetail.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderInfoModule_ViewBinder implements ViewBinder<OrderInfoModule> {
  @Override
  public Unbinder bind(Finder finder, OrderInfoModule target, Object source) {
    return new OrderInfoModuleUnbinder<>(target, finder, source);
  }
}
