/*
 * ViewBinder for category-row holders; bind returns an InnerHolderCategoryUnbinder, which has
 * already set mTvTitle by the time it is returned.
 */
package com.valsaro.xdian.trade.deliver;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShipCompanySelectActivity$InnerHolderCategory_ViewBinder implements ViewBinder<ShipCompanySelectActivity.InnerHolderCategory> {
    @Override
    public Unbinder bind(Finder finder, ShipCompanySelectActivity.InnerHolderCategory target, Object source) {
        return new InnerHolderCategoryUnbinder<>(target, finder, source);
    }
}
