/*
 * Binds an ItemHolder by constructing an ItemHolderUnbinder, which performs the lookups and is
 * returned for unbinding.
 */
package com.valsaro.xdian.grade.list.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ItemHolder_ViewBinder implements ViewBinder<ItemHolder> {
  @Override 
  public Unbinder bind(Finder finder, ItemHolder target, Object source) {
    return new ItemHolderUnbinder<>(target, finder, source);
  }
}
