/*
 * Binds the five views of one product row (check mark, avatar, title, price and description) into
 * a ProductListAdapter.ProductItemHolder by id through ButterKnife's Finder. unbind() clears those
 * fields again and may run only once.
 */
package com.valsaro.xdian.coupon.productlist;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.coupon.R;

public class ProductItemHolderUnbinder<T extends ProductListAdapter.ProductItemHolder> implements Unbinder {
  protected T target;

  public ProductItemHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or has another type, so a
    // layout change fails at bind time instead of leaving a null field.
    target.mIvCheck = finder.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    target.mIvAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvPrice = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvDesc = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvCheck = null;
    target.mIvAvatar = null;
    target.mTvTitle = null;
    target.mTvPrice = null;
    target.mTvDesc = null;

    this.target = null;
  }
}
