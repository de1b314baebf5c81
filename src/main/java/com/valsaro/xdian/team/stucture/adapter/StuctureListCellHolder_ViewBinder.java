/*
 * The method ButterKnife calls to bind a StuctureListCellHolder; it does the bindings by creating
 * the unbinder and returns that unbinder so they can be undone later.
 */
package com.valsaro.xdian.team.stucture.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class StuctureListCellHolder_ViewBinder implements butterknife.internal.ViewBinder<StuctureListCellHolder> {
  @Override
  public Unbinder bind(Finder finder, StuctureListCellHolder target, Object source) {
    return new StuctureListCellHolderUnbinder<>(target, finder, source);
  }
}
