/*
 * Connects TeamStuctureFragment's six view fields to its inflated layout and later disconnects
 * them. The constructor looks up each id in source as its required class and assigns it straight
 * into the fragment; unbind nulls the same fields and drops the target, so it can succeed once
 * only.
 */
package com.valsaro.xdian.team.stucture;

import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.xdian.team.R;

public class TeamStuctureFragmentUnbinder<T extends TeamStuctureFragment> implements Unbinder {
  protected T target;

  public TeamStuctureFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has another class, naming the
    // field in the message.
    target.mPullToRefreshRv = finder.findRequiredViewAsType(source, R.id.pull_to_refresh_rv, "field 'mPullToRefreshRv'", PullToRefreshRecyclerView.class);
    target.mTeamTitleBack = finder.findRequiredViewAsType(source, R.id.team_title_back, "field 'mTeamTitleBack'", ImageView.class);
    target.mTeamTitleText = finder.findRequiredViewAsType(source, R.id.team_title_text, "field 'mTeamTitleText'", TextView.class);
    target.mAddStaff = finder.findRequiredViewAsType(source, R.id.add_staff, "field 'mAddStaff'", FrameLayout.class);
    target.mParentNickContainer = finder.findRequiredViewAsType(source, R.id.parent_nick_container, "field 'mParentNickContainer'", LinearLayout.class);
    target.mParentNickScrollContainer = finder.findRequiredViewAsType(source, R.id.parent_nick_scroll_container, "field 'mParentNickScrollContainer'", HorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated call finds target already null and fails here before touching the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullToRefreshRv = null;
    target.mTeamTitleBack = null;
    target.mTeamTitleText = null;
    target.mAddStaff = null;
    target.mParentNickContainer = null;
    target.mParentNickScrollContainer = null;

    this.target = null;
  }
}
