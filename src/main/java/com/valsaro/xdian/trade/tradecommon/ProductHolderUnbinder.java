/*
 * Sets and clears ProductHolder's seven view fields. The constructor looks up each required view
 * in source and stores it on the target. unbind nulls those fields and drops the target, so a
 * second call throws.
 */
package com.valsaro.xdian.trade.tradecommon;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.xdian.trade.R;

/**
 *
 * @param <T> ProductHolder
 */
public class ProductHolderUnbinder<T extends CommonProductAdapter.ProductHolder> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  protected T target;

  public ProductHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // A required lookup fails when the view is missing or of the wrong type, so the layout must
    // contain all seven IDs.
    target.mIvImg = finder.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvProductNum = finder.findRequiredViewAsType(source, R.id.tv_product_num, "field 'mTvProductNum'", TextView.class);
    target.mTvProductPrice = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvProductPrice'", TextView.class);
    target.mSkuText = finder.findRequiredViewAsType(source, R.id.sku_text, "field 'mSkuText'", TextView.class);
    target.mProfitText = finder.findRequiredViewAsType(source, R.id.profit_text, "field 'mProfitText'", TextView.class);
    target.mRefundDesc = finder.findRequiredViewAsType(source, R.id.tv_refund_desc, "field 'mRefundDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since the target is nulled at the end.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mIvImg = null;
    target.mTvTitle = null;
    target.mTvProductNum = null;
    target.mTvProductPrice = null;
    target.mSkuText = null;
    target.mProfitText = null;
    target.mRefundDesc = null;
    this.target = null;
  }
}
