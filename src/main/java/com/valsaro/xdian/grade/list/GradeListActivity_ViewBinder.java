/*
 * ButterKnife's entry point for GradeListActivity: bind() builds a GradeListActivityUnbinder,
 * which performs the view lookups.
 */
package com.valsaro.xdian.grade.list;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GradeListActivity_ViewBinder implements ViewBinder<GradeListActivity> {
  @Override
  public Unbinder bind(Finder finder, final GradeListActivity target, Object source) {
    return new GradeListActivityUnbinder<>(target, finder, source);
  }
}
