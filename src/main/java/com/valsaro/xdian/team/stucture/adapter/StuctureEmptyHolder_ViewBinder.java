/*
 * Connects ButterKnife's bind call for StuctureEmptyHolder to its unbinder; the unbinder's
 * constructor does the view lookups and the returned instance undoes them.
 */
package com.valsaro.xdian.team.stucture.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class StuctureEmptyHolder_ViewBinder implements butterknife.internal.ViewBinder<StuctureEmptyHolder> {
  @Override
  public Unbinder bind(Finder finder, StuctureEmptyHolder target, Object source) {
    return new StuctureEmptyHolderUnbinder<>(target, finder, source);
  }
}
