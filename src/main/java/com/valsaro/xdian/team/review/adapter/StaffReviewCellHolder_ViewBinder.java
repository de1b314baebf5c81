/*
 * Connects ButterKnife to StaffReviewCellHolder. bind creates a StaffReviewCellUnbinder, which
 * looks up and assigns all six cell views in its constructor and clears them later.
 */
package com.valsaro.xdian.team.review.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StaffReviewCellHolder_ViewBinder implements ViewBinder<StaffReviewCellHolder> {
    @Override
    public Unbinder bind(Finder finder, StaffReviewCellHolder target, Object source) {
        return new StaffReviewCellUnbinder<>(target, finder, source);
    }
}
