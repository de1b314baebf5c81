/*
 * Connects TitleModule to ButterKnife binding by returning a TitleModuleUnbinder, whose
 * constructor performs the view lookups.
 */
package com.valsaro.xdian.pdtdetail.module.title;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TitleModule_ViewBinder implements ViewBinder<TitleModule> {
    @Override
    public Unbinder bind(Finder finder, TitleModule target, Object source) {
        return new TitleModuleUnbinder<>(target, finder, source);
    }
}
