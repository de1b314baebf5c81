/*
 * Entry point for binding a StoreCreateFragment. bind creates the unbinder, which does the lookup
 * and click wiring right away, and returns it so the caller can undo the binding later.
 */
package com.valsaro.xdian.store.createstore;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StoreCreateFragment_ViewBinder implements ViewBinder<StoreCreateFragment> {
  @Override
  public Unbinder bind(Finder finder, StoreCreateFragment target, Object source) {
    return new StoreCreateFragmentUnbinder<>(target, finder, source);
  }
}
