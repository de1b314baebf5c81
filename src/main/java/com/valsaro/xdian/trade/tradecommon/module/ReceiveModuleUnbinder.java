/*
 * Looks up the name and address text views for a ReceiveModule and sets both fields to null again
 * on unbind.
 */
package com.valsaro.xdian.trade.tradecommon.module;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.trade.R;

public class ReceiveModuleUnbinder<T extends ReceiveModule> implements Unbinder {
  protected T target;

  public ReceiveModuleUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvAddress = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is cleared at the end of the first call, so each
    // instance unbinds only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvName = null;
    target.mTvAddress = null;

    this.target = null;
  }
}
