/*
 * Implements ButterKnife's ViewBinder for IconHolder by returning an IconHolderUnbinder built from
 * the target, finder and source.
 */
package com.valsaro.xdian.home.home.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IconHolder_ViewBinder implements ViewBinder<IconHolder> {
  @Override
  public Unbinder bind(Finder finder, IconHolder target,
      Object source) {
    return new IconHolderUnbinder<>(target, finder, source);
  }
}
