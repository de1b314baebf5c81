/*
 * ButterKnife unbinder for the grid image holder: the constructor looks up the image view and
 * assigns it to the holder, and unbind clears that field.
 */
package com.valsaro.xdian.material.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.xdian.pdtdetail.R;

public class InnerHolderUnbinder<T extends MaterialItemHolder.InnerAdapter.InnerHolder>
  implements Unbinder {

  protected T target;

  public InnerHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvImg = finder.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", SquareImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call finds the target already null and throws, so each instance can unbind
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvImg = null;

    this.target = null;
  }
}
