/*
 * Assigns the dialog's two EditText fields from the view source in the constructor, so a missing
 * id fails at bind time. unbind clears both fields and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.valsaro.xdian.product.publish.dialog;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.product.R;

public class PriceStockEditDialogUnbinder<T extends PriceStockEditDialog> implements Unbinder {
  protected T target;

  public PriceStockEditDialogUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mEtPrice = finder.findRequiredViewAsType(source, R.id.price_edittext, "field 'mEtPrice'", EditText.class);
    target.mEtStock = finder.findRequiredViewAsType(source, R.id.stock_edittext, "field 'mEtStock'", EditText.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtPrice = null;
    target.mEtStock = null;

    this.target = null;
  }
}
