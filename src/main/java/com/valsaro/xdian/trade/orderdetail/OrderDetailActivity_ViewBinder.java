/*
 * Gives ButterKnife's ViewBinder lookup a binder that builds an OrderDetailActivityUnbinder, which
 * performs the bindings as it is created.
 */
package com.valsaro.xdian.trade.orderdetail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderDetailActivity_ViewBinder implements ViewBinder<OrderDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, OrderDetailActivity target, Object source) {
    return new OrderDetailActivityUnbinder<>(target, finder, source);
  }
}
