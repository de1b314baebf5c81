/*
 * Implements ButterKnife's ViewBinder for MineHomeTopbar by returning a new MineHomeTopbarBinder,
 * which binds in its constructor and undoes the binding in unbind.
 */
package com.valsaro.xdian.member.home.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineHomeTopbar_ViewBinder implements ViewBinder<MineHomeTopbar> {

    @Override
    public Unbinder bind(final Finder finder, final MineHomeTopbar target, Object source) {
        return new MineHomeTopbarBinder<>(target, finder, source);
    }
}
