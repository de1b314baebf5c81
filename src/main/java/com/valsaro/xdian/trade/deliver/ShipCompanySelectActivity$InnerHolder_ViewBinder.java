/*
 * ViewBinder for courier-row holders; bind returns an InnerHolderUnbinder, which sets mTvTitle in
 * its constructor.
 */
package com.valsaro.xdian.trade.deliver;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShipCompanySelectActivity$InnerHolder_ViewBinder implements ViewBinder<ShipCompanySelectActivity.InnerHolder> {
    @Override
    public Unbinder bind(Finder finder, ShipCompanySelectActivity.InnerHolder target, Object source) {
        return new InnerHolderUnbinder<>(target, finder, source);
    }
}
