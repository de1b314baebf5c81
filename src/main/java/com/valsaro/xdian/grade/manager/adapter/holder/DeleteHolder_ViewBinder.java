/*
 * Binds a DeleteHolder by returning a new DeleteHolderUnbinder, which fills both of its text
 * views.
 */
package com.valsaro.xdian.grade.manager.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DeleteHolder_ViewBinder implements ViewBinder<DeleteHolder> {
  @Override public Unbinder bind(Finder finder, DeleteHolder target, Object source) {
    return new DeleteHolderUnbinder<>(target, finder, source);
  }
}
