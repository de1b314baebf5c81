/*
 * Binds the mTvTitle field of a ShipCompanySelectActivity courier-row holder to its tv_title
 * TextView and clears it on unbind. Calling unbind twice throws IllegalStateException.
 */
package com.valsaro.xdian.trade.deliver;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.trade.R;

public class InnerHolderUnbinder<T extends ShipCompanySelectActivity.InnerHolder> implements Unbinder {
  protected T target;

  public InnerHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;

    this.target = null;
  }
}
