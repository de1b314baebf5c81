/*
 * Looks up the holder's three text views by id in the given source and stores them in its fields.
 * unbind clears those fields and the stored target.
 */
package com.valsaro.xdian.grade.list.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.grade.R;

public class CurItemHolderUnbinder<T extends CurItemHolder> implements Unbinder {
  protected T target;

  public CurItemHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvCondition = finder.findRequiredViewAsType(source, R.id.tv_condition, "field 'mTvCondition'", TextView.class);
    target.mTvSaleAmt = finder.findRequiredViewAsType(source, R.id.tv_sale_amt, "field 'mTvSaleAmt'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvCondition = null;
    target.mTvSaleAmt = null;

    this.target = null;
  }
}
