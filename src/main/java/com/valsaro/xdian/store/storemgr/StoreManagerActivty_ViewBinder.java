/*
 * Creates the StoreManagerActivtyBinding for an activity; the returned Unbinder releases its views
 * and click listeners and can be used once.
 */
package com.valsaro.xdian.store.storemgr;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StoreManagerActivty_ViewBinder implements ViewBinder<StoreManagerActivty> {

  @Override
  public Unbinder bind(
      final Finder finder, final StoreManagerActivty target, Object source) {
    return new StoreManagerActivtyBinding<>(target, finder, source);
  }
}
