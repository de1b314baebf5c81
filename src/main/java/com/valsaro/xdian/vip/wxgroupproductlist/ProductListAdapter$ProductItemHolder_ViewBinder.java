/*
 * Handles ButterKnife's bind call for a product row holder by delegating to
 * ProductItemHolderUnbinder, which fills the four row views and is returned for unbinding later.
 */
package com.valsaro.xdian.vip.wxgroupproductlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductListAdapter$ProductItemHolder_ViewBinder implements ViewBinder<ProductListAdapter.ProductItemHolder> {
  @Override public Unbinder bind(Finder finder, ProductListAdapter.ProductItemHolder target,
      Object source) {
    return new ProductItemHolderUnbinder<>(target, finder, source);
  }
}
