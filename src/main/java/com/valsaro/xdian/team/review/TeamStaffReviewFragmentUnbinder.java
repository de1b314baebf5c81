/*
 * Binds TeamStaffReviewFragment's title back button, title text and pull-to-refresh list into its
 * fields, and wires a debounced click on the back button to onViewClicked. unbind nulls those
 * fields and removes the listener, and it throws if the bindings were already cleared.
 */
package com.valsaro.xdian.team.review;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.xdian.team.R;

public class TeamStaffReviewFragmentUnbinder<T extends TeamStaffReviewFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View backView;

  public TeamStaffReviewFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.team_title_back, "field 'mTeamTitleBack' and method 'onViewClicked'");
    target.mTeamTitleBack = finder.castView(view, R.id.team_title_back, "field 'mTeamTitleBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mTeamTitleText = finder.findRequiredViewAsType(source, R.id.team_title_text, "field 'mTeamTitleText'", TextView.class);
    // Both lookups throw if the view is missing or is of another type, with the quoted field named
    // in the message.
    target.mPullToRefreshRv = finder.findRequiredViewAsType(source, R.id.pull_to_refresh_rv, "field 'mPullToRefreshRv'", PullToRefreshRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTeamTitleBack = null;
    target.mTeamTitleText = null;
    target.mPullToRefreshRv = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
