/*
 * Binds the staff-selection fragment's views. The constructor looks up five required views by id,
 * stores them in the target's fields, and routes the cancel view's click to target.onViewClicked()
 * through a debouncing listener. unbind() undoes this by nulling those fields, removing the click
 * listener and dropping the target, so it can succeed only once per binding.
 */
package com.valsaro.xdian.team.select;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.xdian.team.R;

/**
 * 团队选择员工页面的视图绑定
 */
public class TeamSelectStaffFragmentUnbinder<T extends TeamSelectStaffFragment> implements Unbinder {
  protected T target;

  /**
   * Held apart from the target's field so unbind() can still detach the click listener after that
   * field is nulled.
   */
  private View viewTeamTitleCancel;

  public TeamSelectStaffFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.team_title_cancel, "field 'mTeamTitleCancel' and method 'onViewClicked'");
    target.mTeamTitleCancel = finder.castView(view, R.id.team_title_cancel, "field 'mTeamTitleCancel'", TextView.class);
    viewTeamTitleCancel = view;
    // The debouncing listener collapses taps that arrive in quick succession, so cancel does not
    // fire onViewClicked() several times for one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mTeamTitleText = finder.findRequiredViewAsType(source, R.id.team_title_text, "field 'mTeamTitleText'", TextView.class);
    target.mSelectStaffConfirm = finder.findRequiredViewAsType(source, R.id.select_staff_confirm, "field 'mSelectStaffConfirm'", TextView.class);
    target.mPullToRefreshRv = finder.findRequiredViewAsType(source, R.id.pull_to_refresh_rv, "field 'mPullToRefreshRv'", PullToRefreshRecyclerView.class);
    target.mTeamSelectStaffBottom = finder.findRequiredViewAsType(source, R.id.team_select_staff_bottom, "field 'mTeamSelectStaffBottom'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // On a second unbind() the target is already null, so the call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTeamTitleCancel = null;
    target.mTeamTitleText = null;
    target.mSelectStaffConfirm = null;
    target.mPullToRefreshRv = null;
    target.mTeamSelectStaffBottom = null;

    viewTeamTitleCancel.setOnClickListener(null);
    viewTeamTitleCancel = null;

    this.target = null;
  }
}
