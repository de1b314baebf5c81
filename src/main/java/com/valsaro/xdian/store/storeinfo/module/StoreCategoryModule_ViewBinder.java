package com.valsaro.xdian.store.storeinfo.module;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife view binder for StoreCategoryModule; bind passes target, finder and source to a
 * StoreCategoryModuleBinding and returns it as the Unbinder.
 */
public final class StoreCategoryModule_ViewBinder implements ViewBinder<StoreCategoryModule> {
  @Override
  public Unbinder bind(Finder finder, StoreCategoryModule target, Object source) {
    return new StoreCategoryModuleBinding<>(target, finder, source);
  }
}
