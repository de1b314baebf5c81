/*
 * Fills a DeliverTimeObserver's send-time TextView from a view source and clears it on unbind.
 * Unbinding a second time is an error.
 */
package com.valsaro.xdian.pdtdetail.module.deliver;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.pdtdetail.R;

// Generated code from Butter Knife. Do not modify!
public class DeliverTimeObserverUnbinder<T extends DeliverTimeObserver> implements Unbinder {
  protected T target;

  public DeliverTimeObserverUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or has the wrong type.
    target.mTvSendTime = finder.findRequiredViewAsType(source, R.id.pdt_detail_send_time, "field 'mTvSendTime'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvSendTime = null;

    this.target = null;
  }
}
