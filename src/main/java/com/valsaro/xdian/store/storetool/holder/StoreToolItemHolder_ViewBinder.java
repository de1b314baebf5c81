/*
 * Creates a StoreToolItemHolderUnbinder, which fills the item holder's icon and title views from
 * the given source.
 */
package com.valsaro.xdian.store.storetool.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StoreToolItemHolder_ViewBinder implements ViewBinder<StoreToolItemHolder> {
  @Override public Unbinder bind(final Finder finder, final StoreToolItemHolder target,
      Object source) {
    return new StoreToolItemHolderUnbinder<>(target, finder, source);
  }
}
