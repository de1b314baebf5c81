/*
 * Binds the title and description text views of one tip dialog row into its holder, failing if
 * either is absent from the row. unbind nulls both fields and can run only once.
 */
package com.valsaro.xdian.vip.wxgroup.dialog;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.vip.R;

public class InnerHolderUnbinder<T extends TipDialog.InnerHolder> implements Unbinder {
  protected T target;

  public InnerHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvDesc = null;

    this.target = null;
  }
}
