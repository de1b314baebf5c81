package com.valsaro.xdian.store.storeinfo.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife view binder for StoreSignboardModule; bind returns a StoreSignboardModuleBinding
 * built from target, finder and source.
 */
public final class StoreSignboardModule_ViewBinder implements ViewBinder<StoreSignboardModule> {
  @Override
  public Unbinder bind(Finder finder, StoreSignboardModule target, Object source) {
    return new StoreSignboardModuleBinding<>(target, finder, source);
  }
}
