/*
 * Binds a top bar module by constructing a TopbarModuleUnbinder, which performs the view lookups
 * and returns the handle that undoes them.
 */
package com.valsaro.xdian.vip.wxgroup.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopbarModule_ViewBinder implements ViewBinder<TopbarModule> {
    @Override
    public Unbinder bind(Finder finder, TopbarModule target, Object source) {
        return new TopbarModuleUnbinder<TopbarModule>(target, finder, source);
    }
}
