/*
 * Implements ButterKnife's ViewBinder for LoopHolder by returning a LoopHolderUnbinder built from
 * the target, finder and source.
 */
package com.valsaro.xdian.home.home.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoopHolder_ViewBinder implements ViewBinder<LoopHolder> {
  @Override
  public Unbinder bind(Finder finder, LoopHolder target,
      Object source) {
    return new LoopHolderUnbinder<>(target, finder, source);
  }
}
