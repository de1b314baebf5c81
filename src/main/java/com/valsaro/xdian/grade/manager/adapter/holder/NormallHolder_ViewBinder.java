/*
 * Binds a NormallHolder by returning a new NormallHolderUnbinder built from the target, finder and
 * source.
 */
package com.valsaro.xdian.grade.manager.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NormallHolder_ViewBinder implements ViewBinder<NormallHolder> {
  @Override public Unbinder bind(Finder finder, NormallHolder target, Object source) {
    return new NormallHolderUnbinder<>(target, finder, source);
  }
}
