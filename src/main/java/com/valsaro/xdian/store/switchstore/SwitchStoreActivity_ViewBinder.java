/*
 * ButterKnife binder for the store switch screen; it returns a SwitchStoreActivityUnbinder that
 * performs the lookups and later clears them.
 */
package com.valsaro.xdian.store.switchstore;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SwitchStoreActivity_ViewBinder implements ViewBinder<SwitchStoreActivity> {
  @Override
  public Unbinder bind(Finder finder, SwitchStoreActivity target, Object source) {
    return new SwitchStoreActivityUnbinder<>(target, finder, source);
  }
}
