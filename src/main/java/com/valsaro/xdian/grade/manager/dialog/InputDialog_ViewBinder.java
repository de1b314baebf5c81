/*
 * Lets ButterKnife bind an InputDialog by creating an InputDialogUnbinder, whose constructor fills
 * the fields; the returned Unbinder clears them.
 */
package com.valsaro.xdian.grade.manager.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InputDialog_ViewBinder implements ViewBinder<InputDialog> {

  @Override public Unbinder bind(Finder finder, InputDialog target, Object source) {
    return new InputDialogUnbinder<>(target, finder, source);
  }
}
