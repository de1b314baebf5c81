/*
 * ButterKnife entry point for OrderListActivity: bind creates the binding that fills the
 * activity's view fields, and the returned Unbinder clears them.
 */
package com.valsaro.xdian.trade.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class OrderListActivity_ViewBinder implements
    butterknife.internal.ViewBinder<OrderListActivity> {

  @Override
  public Unbinder bind(Finder finder, OrderListActivity target,
      Object source) {
    return new OrderListActivityBinding<>(target, finder, source);
  }
}
