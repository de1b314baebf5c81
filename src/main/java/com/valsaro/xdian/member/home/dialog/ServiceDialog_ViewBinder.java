/*
 * Implements ButterKnife's ViewBinder for ServiceDialog by constructing a ServiceDialogBinder,
 * which does the binding in its constructor and serves as the returned Unbinder.
 */
package com.valsaro.xdian.member.home.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ServiceDialog_ViewBinder implements ViewBinder<ServiceDialog> {
    @Override
    public Unbinder bind(final Finder finder, final ServiceDialog target, Object source) {
        return new ServiceDialogBinder<>(target, finder, source);
    }
}
