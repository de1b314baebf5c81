/*
 * Implements ButterKnife's ViewBinder for IconHolder.Holder by returning an IconItemUnbinder built
 * from the target, finder and source.
 */
package com.valsaro.xdian.home.home.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IconHolder$Holder_ViewBinder implements ViewBinder<IconHolder.Holder> {
  @Override
  public Unbinder bind(Finder finder, IconHolder.Holder target,
      Object source) {
    return new IconItemUnbinder<>(target, finder, source);
  }
}
