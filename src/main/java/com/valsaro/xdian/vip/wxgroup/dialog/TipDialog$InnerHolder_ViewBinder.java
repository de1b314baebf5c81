/*
 * Butter Knife entry for tip rows: each bind creates an unbinder whose constructor fills the
 * holder's two text fields.
 */
package com.valsaro.xdian.vip.wxgroup.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TipDialog$InnerHolder_ViewBinder implements ViewBinder<TipDialog.InnerHolder> {
  @Override
  public Unbinder bind(Finder finder, final TipDialog.InnerHolder target,
      Object source) {
    return new InnerHolderUnbinder<>(target, finder, source);
  }
}
