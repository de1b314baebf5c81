/*
 * ButterKnife view binder for the grid image holder; each bind call creates a new unbinder, whose
 * constructor assigns the holder's image view from the source.
 */
package com.valsaro.xdian.material.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MaterialItemHolder$InnerAdapter$InnerHolder_ViewBinder implements ViewBinder<MaterialItemHolder.InnerAdapter.InnerHolder> {
  @Override
  public Unbinder bind(Finder finder, MaterialItemHolder.InnerAdapter.InnerHolder target, Object source) {
    return new InnerHolderUnbinder<>(target, finder, source);
  }
}
