package com.valsaro.xdian.store.storeinfo.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife view binder for StoreWxQrcodeModule; bind returns a StoreWxQrcodeModuleBinding built
 * from target, finder and source.
 */
public final class StoreWxQrcodeModule_ViewBinder implements ViewBinder<StoreWxQrcodeModule> {
  @Override
  public Unbinder bind(Finder finder, StoreWxQrcodeModule target, Object source) {
    return new StoreWxQrcodeModuleBinding<>(target, finder, source);
  }
}
