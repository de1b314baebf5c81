/*
 * Binds a HeaderHolder by returning a new HeaderHolderUnbinder built from the target, finder and
 * source.
 */
package com.valsaro.xdian.grade.manager.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HeaderHolder_ViewBinder implements ViewBinder<HeaderHolder> {
  @Override public Unbinder bind(Finder finder, HeaderHolder target, Object source) {
    return new HeaderHolderUnbinder<>(target, finder, source);
  }
}
