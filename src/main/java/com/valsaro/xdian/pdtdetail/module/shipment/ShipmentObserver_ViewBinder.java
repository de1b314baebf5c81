/*
 * Butter Knife entry point that binds a ShipmentObserver by creating its unbinder.
 */
package com.valsaro.xdian.pdtdetail.module.shipment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class ShipmentObserver_ViewBinder implements ViewBinder<ShipmentObserver> {
  @Override public Unbinder bind(Finder finder, ShipmentObserver target, Object source) {
    // The returned Unbinder keeps the target until unbind is called.
    return new ShipmentObserverUnbinder<>(target, finder, source);
  }
}
