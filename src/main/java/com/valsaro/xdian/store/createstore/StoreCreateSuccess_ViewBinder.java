/*
 * Entry point for binding a StoreCreateSuccess. bind builds the unbinder, which wires all three
 * buttons in its constructor, and returns it so the bindings can be released later.
 */
package com.valsaro.xdian.store.createstore;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StoreCreateSuccess_ViewBinder implements ViewBinder<StoreCreateSuccess> {
  @Override
  public Unbinder bind(Finder finder, StoreCreateSuccess target, Object source) {
    return new StoreCreateSuccessUnbinder<>(target, finder, source);
  }
}
