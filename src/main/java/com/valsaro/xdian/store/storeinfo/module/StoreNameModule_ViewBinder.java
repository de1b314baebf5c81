package com.valsaro.xdian.store.storeinfo.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife view binder for StoreNameModule; bind returns a StoreNameModuleBinding built from
 * target, finder and source.
 */
public final class StoreNameModule_ViewBinder implements ViewBinder<StoreNameModule> {
  @Override
  public Unbinder bind(Finder finder, StoreNameModule target, Object source) {
    return new StoreNameModuleBinding<>(target, finder, source);
  }
}
