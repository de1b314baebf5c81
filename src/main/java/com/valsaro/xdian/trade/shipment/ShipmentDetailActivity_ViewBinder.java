/*
 * ButterKnife entry point for ShipmentDetailActivity: each bind call builds a
 * ShipmentDetailActivityUnbinder, which assigns the views and later clears them.
 */
package com.valsaro.xdian.trade.shipment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShipmentDetailActivity_ViewBinder implements ViewBinder<ShipmentDetailActivity> {
  @Override public Unbinder bind(Finder finder, ShipmentDetailActivity target, Object source) {
    return new ShipmentDetailActivityUnbinder<>(target, finder, source);
  }
}
