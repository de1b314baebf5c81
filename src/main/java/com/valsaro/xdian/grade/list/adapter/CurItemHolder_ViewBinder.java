/*
 * Binds a CurItemHolder by building a CurItemHolderUnbinder, whose constructor does the view
 * lookups and which is returned for later unbinding.
 */
package com.valsaro.xdian.grade.list.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CurItemHolder_ViewBinder implements ViewBinder<CurItemHolder> {
  @Override 
  public Unbinder bind(Finder finder, CurItemHolder target, Object source) {
    return new CurItemHolderUnbinder<>(target, finder, source);
  }
}
