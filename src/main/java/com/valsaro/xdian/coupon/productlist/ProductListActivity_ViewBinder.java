package com.valsaro.xdian.coupon.productlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductListActivity_ViewBinder implements ViewBinder<ProductListActivity> {
  @Override
  public Unbinder bind(Finder finder, ProductListActivity target, Object source) {
    return new ProductListActivityUnbinder<>(target, finder, source);
  }
}
