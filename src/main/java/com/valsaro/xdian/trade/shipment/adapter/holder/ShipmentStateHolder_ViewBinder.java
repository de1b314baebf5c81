/*
 * Lets ButterKnife bind a ShipmentStateHolder by creating the unbinder that finds its views and
 * later clears them.
 */
package com.valsaro.xdian.trade.shipment.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShipmentStateHolder_ViewBinder implements ViewBinder<ShipmentStateHolder> {
	public ShipmentStateHolder_ViewBinder() {
	}

	@Override
	public Unbinder bind(Finder finder, ShipmentStateHolder target, Object source) {
		return new ShipmentStateHolder_Unbinder<>(target, finder, source);
	}
}
