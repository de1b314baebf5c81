/*
 * Fills ProductModule's RecyclerView field from the source view when constructed, and clears it
 * again on unbind.
 */
package com.valsaro.xdian.trade.tradecommon.module;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.trade.R;

public class ProductModuleUnbinder<T extends ProductModule> implements Unbinder {
  protected T target;

  public ProductModuleUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The lookup is for a required view of type RecyclerView under rv_products; the field text
    // names the target in the lookup's error.
    target.mRvProduct = finder.findRequiredViewAsType(source, R.id.rv_products, "field 'mRvProduct'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Each instance unbinds once; the target is nulled at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvProduct = null;

    this.target = null;
  }
}
