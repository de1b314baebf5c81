package com.valsaro.xdian.coupon.productlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductListAdapter$ProductItemHolder_ViewBinder implements ViewBinder<ProductListAdapter.ProductItemHolder> {
  @Override
  public Unbinder bind(Finder finder, ProductListAdapter.ProductItemHolder target, Object source) {
    return new ProductItemHolderUnbinder<>(target, finder, source);
  }
}
