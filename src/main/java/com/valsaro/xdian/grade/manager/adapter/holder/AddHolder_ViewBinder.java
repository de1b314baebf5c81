/*
 * Binds an AddHolder by creating an AddHolderUnbinder, whose constructor assigns the holder's view
 * field.
 */
package com.valsaro.xdian.grade.manager.adapter.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddHolder_ViewBinder implements ViewBinder<AddHolder> {
  @Override public Unbinder bind(Finder finder, AddHolder target, Object source) {
    return new AddHolderUnbinder<>(target, finder, source);
  }
}
