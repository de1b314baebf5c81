/*
 * Implements ButterKnife's ViewBinder for EmptyViewHolder by returning an EmptyHolderUnbinder
 * built from the target holder, finder and source.
 */
package com.valsaro.xdian.home.home.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EmptyViewHolder_ViewBinder implements ViewBinder<EmptyViewHolder> {
  @Override
  public Unbinder bind(Finder finder, EmptyViewHolder target,
      Object source) {
    return new EmptyHolderUnbinder<>(target, finder, source);
  }
}
