/*
 * Hands back an unbinder whose constructor binds the field and click listener; that unbinder later
 * removes them.
 */
package com.valsaro.xdian.product.publish.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PublishConfirmDialog_ViewBinder implements ViewBinder<PublishConfirmDialog> {
  @Override public Unbinder bind(Finder finder, PublishConfirmDialog target, Object source) {
    return new PublishConfirmDialogUnbinder<>(target, finder, source);
  }
}
