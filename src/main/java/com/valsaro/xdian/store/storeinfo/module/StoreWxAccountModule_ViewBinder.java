package com.valsaro.xdian.store.storeinfo.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife view binder for StoreWxAccountModule; bind returns a StoreWxAccountModuleBinding
 * built from target, finder and source.
 */
public final class StoreWxAccountModule_ViewBinder implements ViewBinder<StoreWxAccountModule> {
  @Override
  public Unbinder bind(Finder finder, StoreWxAccountModule target, Object source) {
    return new StoreWxAccountModuleBinding<>(target, finder, source);
  }
}
