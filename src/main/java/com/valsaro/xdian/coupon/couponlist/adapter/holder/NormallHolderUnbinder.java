/*
 * Binds the seven view fields of a NormallHolder from a source and clears them again. The
 * constructor looks up each id through the Finder and assigns it to the matching field. unbind
 * sets every field and the stored target to null.
 */
package com.valsaro.xdian.coupon.couponlist.adapter.holder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.coupon.R;
import com.valsaro.xdian.coupon.view.CountingTimerView;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;

public class NormallHolderUnbinder<T extends com.valsaro.xdian.coupon.couponlist.adapter.holder.NormallHolder> implements Unbinder {
  protected T target;

  public NormallHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup requires a view with this id and type; the quoted field name is what the Finder
    // reports if none is found.
    target.mTvCouponPrice = finder.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'mTvCouponPrice'", TextView.class);
    target.mTvManjian = finder.findRequiredViewAsType(source, R.id.tv_manjian, "field 'mTvManjian'", TextView.class);
    target.mTvCouponTags = finder.findRequiredViewAsType(source, R.id.tv_coupon_tags, "field 'mTvCouponTags'", AdvancedTextView.class);
    target.mTvCouponName = finder.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'mTvCouponName'", TextView.class);
    target.mTvTimeDesc = finder.findRequiredViewAsType(source, R.id.ctv, "field 'mTvTimeDesc'", CountingTimerView.class);
    target.mTvDesc = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvShareBtn = finder.findRequiredViewAsType(source, R.id.tv_share_btn, "field 'mTvShareBtn'", AdvancedTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvCouponPrice = null;
    target.mTvManjian = null;
    target.mTvCouponTags = null;
    target.mTvCouponName = null;
    target.mTvTimeDesc = null;
    target.mTvDesc = null;
    target.mTvShareBtn = null;

    this.target = null;
  }
}
