package com.valsaro.xdian.store.storeinfo.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife view binder for StoreDescModule; bind returns a StoreDescModuleBinding built from
 * target, finder and source.
 */
public final class StoreDescModule_ViewBinder implements ViewBinder<StoreDescModule> {
  @Override
  public Unbinder bind(Finder finder, StoreDescModule target, Object source) {
    return new StoreDescModuleBinding<>(target, finder, source);
  }
}
