/*
 * Binds one tab entry's title text and sort-direction icon to the inner holder, and clears both
 * fields on unbind.
 */
package com.valsaro.xdian.vip.wxgroupdetail.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.vip.R;

public class TabInfoInnerHolderBinding<T extends TabInfoHolder.InnerHolder> implements Unbinder {
  protected T target;

  public TabInfoInnerHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The title field is read from the view with id tv_order_name, not a tv_title id, so layouts
    // for this holder must use that id.
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_order_name, "field 'mTvTitle'", TextView.class);
    target.mIvSort = finder.findRequiredViewAsType(source, R.id.iv_sort, "field 'mIvSort'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mIvSort = null;

    this.target = null;
  }
}
