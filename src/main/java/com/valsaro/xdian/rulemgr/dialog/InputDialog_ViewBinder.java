/*
 * Binder for InputDialog whose bind call returns an InputDialogBinding, the Unbinder that later
 * clears the bound view fields.
 */
package com.valsaro.xdian.rulemgr.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InputDialog_ViewBinder implements ViewBinder<InputDialog> {
  @Override public Unbinder bind(Finder finder, InputDialog target, Object source) {
    return new InputDialogBinding<>(target, finder, source);
  }
}
