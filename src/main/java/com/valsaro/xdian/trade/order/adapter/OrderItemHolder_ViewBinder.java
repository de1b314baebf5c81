/*
 * Connects ButterKnife's binder contract to OrderItemHolder, returning an Unbinder that has
 * already assigned the holder's views from source.
 */
package com.valsaro.xdian.trade.order.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderItemHolder_ViewBinder implements ViewBinder<OrderItemHolder> {
  @Override
  public Unbinder bind(Finder finder, final OrderItemHolder target, Object source) {
    return new OrderItemHolderUnbinder<>(target, finder, source);
  }
}
