/*
 * Lets ButterKnife bind an OrderStatusModule by building the unbinder, whose constructor does all
 * five view lookups.
 */
package com.valsaro.xdian.trade.orderdetail.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderStatusModule_ViewBinder implements ViewBinder<OrderStatusModule> {
  @Override
  public Unbinder bind(Finder finder, OrderStatusModule target, Object source) {
    return new OrderStatusModuleUnbinder<>(target, finder, source);
  }
}
