/*
 * Hands back an unbinder whose constructor does all the view lookups; that unbinder later clears
 * them.
 */
package com.valsaro.xdian.product.publish.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PriceStockEditDialog_ViewBinder implements ViewBinder<PriceStockEditDialog> {
  @Override public Unbinder bind(Finder finder, PriceStockEditDialog target, Object source) {
    return new PriceStockEditDialogUnbinder<>(target, finder, source);
  }
}
