/*
 * Creates a StoreToolHolderUnbinder, which fills the holder's views from the given source.
 */
package com.valsaro.xdian.store.storetool.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StoreToolHolder_ViewBinder implements ViewBinder<StoreToolHolder> {
  @Override public Unbinder bind(final Finder finder, final StoreToolHolder target,
      Object source) {
    return new StoreToolHolderUnbinder<>(target, finder, source);
  }
}
