/*
 * ButterKnife view binder for the list item holder; bind hands the work to a new unbinder, which
 * assigns the views in its constructor.
 */
package com.valsaro.xdian.material.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MaterialItemHolder_ViewBinder implements ViewBinder<MaterialItemHolder> {
  @Override
  public Unbinder bind(final Finder finder, final MaterialItemHolder target, Object source) {
    return new MaterialItemHolderUnbinder<>(target, finder, source);
  }
}
