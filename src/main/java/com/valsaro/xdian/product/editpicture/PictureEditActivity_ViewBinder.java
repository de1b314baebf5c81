/*
 * ButterKnife binder for PictureEditActivity. bind passes the target, finder and source to a new
 * PictureEditActivityUnbinder and returns it so the caller can unbind later.
 */
package com.valsaro.xdian.product.editpicture;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PictureEditActivity_ViewBinder implements ViewBinder<PictureEditActivity> {
  @Override
  public Unbinder bind(Finder finder, final PictureEditActivity target, Object source) {
    return new PictureEditActivityUnbinder<>(target, finder, source);
  }
}
