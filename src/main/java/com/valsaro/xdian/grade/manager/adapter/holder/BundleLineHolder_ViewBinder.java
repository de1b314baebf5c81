/*
 * Binds a BundleLineHolder by returning a new BundleLineHolderUnbinder, which sets the holder's
 * view field as it is built.
 */
package com.valsaro.xdian.grade.manager.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BundleLineHolder_ViewBinder implements ViewBinder<BundleLineHolder> {
  @Override public Unbinder bind(Finder finder, BundleLineHolder target, Object source) {
    return new BundleLineHolderUnbinder<>(target, finder, source);
  }
}
