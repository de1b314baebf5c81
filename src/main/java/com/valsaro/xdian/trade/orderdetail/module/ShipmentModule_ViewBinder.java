/*
 * Hook ButterKnife uses to bind a ShipmentModule; creating the unbinder does all three view
 * lookups.
 */
package com.valsaro.xdian.trade.orderdetail.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShipmentModule_ViewBinder implements ViewBinder<ShipmentModule> {
  @Override
  public Unbinder bind(Finder finder, ShipmentModule target, Object source) {
    return new ShipmentModuleUnbinder<>(target, finder, source);
  }
}
