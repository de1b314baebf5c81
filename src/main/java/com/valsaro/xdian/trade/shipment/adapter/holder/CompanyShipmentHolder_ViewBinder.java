/*
 * Lets ButterKnife bind a CompanyShipmentHolder by creating the unbinder that does the view
 * lookups and later clears them.
 */
package com.valsaro.xdian.trade.shipment.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CompanyShipmentHolder_ViewBinder implements ViewBinder<CompanyShipmentHolder> {
	public CompanyShipmentHolder_ViewBinder() {
	}

	@Override
	public Unbinder bind(Finder finder, CompanyShipmentHolder target, Object source) {
		return new CompanyShipmentHolder_Unbinder<>(target, finder, source);
	}
}
