/*
 * Binds a TitleHolder by constructing a TitleHolderUnbinder, which performs the lookups and is
 * returned for unbinding.
 */
package com.valsaro.xdian.grade.list.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TitleHolder_ViewBinder implements ViewBinder<TitleHolder> {
  @Override 
  public Unbinder bind(Finder finder, TitleHolder target, Object source) {
    return new TitleHolderUnbinder<>(target, finder, source);
  }
}
