/*
 * Handles ButterKnife's bind call for ProductListActivity by delegating to
 * ProductListActivityUnbinder, which does the view lookups and is returned for unbinding later.
 */
package com.valsaro.xdian.vip.wxgroupproductlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductListActivity_ViewBinder implements ViewBinder<ProductListActivity> {
  @Override public Unbinder bind(Finder finder, ProductListActivity target,
      Object source) {
    return new ProductListActivityUnbinder<>(target, finder, source);
  }
}
