package com.valsaro.xdian.store.storeinfo.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife view binder for StoreLogoModule; bind returns a StoreLogoModuleBinding built from
 * target, finder and source.
 */
public final class StoreLogoModule_ViewBinder implements ViewBinder<StoreLogoModule> {
  @Override
  public Unbinder bind(Finder finder, StoreLogoModule target, Object source) {
    return new StoreLogoModuleBinding<>(target, finder, source);
  }
}
