/*
 * Fills and clears the four row views of a ProductListAdapter.ProductItemHolder. The constructor
 * looks up each view by id in source, checks its type, and stores it in the holder's field. unbind
 * sets those fields back to null and drops the target, so the holder no longer points at its
 * views.
 */
package com.valsaro.xdian.vip.wxgroupproductlist;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.vip.R;

public class ProductItemHolderUnbinder<T extends ProductListAdapter.ProductItemHolder> implements Unbinder {
  protected T target;

  public ProductItemHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvPrice = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvDesc = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target is set to null on the last line of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAvatar = null;
    target.mTvTitle = null;
    target.mTvPrice = null;
    target.mTvDesc = null;

    this.target = null;
  }
}
