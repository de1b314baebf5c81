/*
 * Binds the mTvTitle field of a ShipCompanySelectActivity category-row holder to its tv_title
 * TextView and clears it on unbind. A second unbind throws IllegalStateException because target
 * has been nulled.
 */
package com.valsaro.xdian.trade.deliver;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.trade.R;

public class InnerHolderCategoryUnbinder<T extends ShipCompanySelectActivity.InnerHolderCategory> implements Unbinder {
  protected T target;

  public InnerHolderCategoryUnbinder(T target, Finder finder, Object source) {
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
