/*
 * Creates the ProductPublishActivityUnbinder that binds the activity's views and click handlers to
 * source, and returns it for unbinding.
 */
package com.valsaro.xdian.product.publish;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductPublishActivity_ViewBinder implements ViewBinder<ProductPublishActivity> {
  @Override
  public Unbinder bind(Finder finder, ProductPublishActivity target, Object source) {
    return new ProductPublishActivityUnbinder<>(target, finder, source);
  }
}
