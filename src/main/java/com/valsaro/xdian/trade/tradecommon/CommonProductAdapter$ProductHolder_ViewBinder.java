/*
 * ButterKnife binder for ProductHolder: bind delegates to a new ProductHolderUnbinder, which
 * assigns the holder's views and is returned for unbinding.
 */
package com.valsaro.xdian.trade.tradecommon;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommonProductAdapter$ProductHolder_ViewBinder implements ViewBinder<CommonProductAdapter.ProductHolder> {
  @Override
  public Unbinder bind(final Finder finder, final CommonProductAdapter.ProductHolder target, Object source) {
    return new ProductHolderUnbinder<>(target, finder, source);
  }
}
