/*
 * ViewBinder for ShipCompanySelectActivity; bind passes the target, finder and source to
 * ShipCompanySelectActivityBinding and returns that object as the Unbinder.
 */
package com.valsaro.xdian.trade.deliver;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShipCompanySelectActivity_ViewBinder implements ViewBinder<ShipCompanySelectActivity> {
    @Override
    public Unbinder bind(Finder finder, ShipCompanySelectActivity target, Object source) {
        return new ShipCompanySelectActivityBinding<>(target, finder, source);
    }
}
