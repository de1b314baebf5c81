/*
 * Binds a GradeManagerActivity by creating its unbinder, which finds the views and attaches the
 * click handlers; the returned unbinder undoes both.
 */
package com.valsaro.xdian.grade.manager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GradeManagerActivity_ViewBinder implements ViewBinder<GradeManagerActivity> {
  @Override 
  public Unbinder bind(Finder finder, GradeManagerActivity target, Object source) {
    return new GradeManagerActivityUnbinder<>(target, finder, source);
  }
}
