/*
 * Binding that, on construction, looks up the four required views in source and assigns them, cast
 * to their types, to the fragment's fields; unbind sets those fields back to null. Each lookup
 * passes the field's name for its error message. unbind works once only: it clears target, so a
 * second call throws IllegalStateException.
 */
package com.valsaro.xdian.team.home;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.team.R;

public class TeamHomeFragmentBinding<T extends TeamHomeFragment> implements Unbinder {

    /**
     * Non-null from construction until unbind.
     */
    protected T target;

    public TeamHomeFragmentBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mPullToRefreshRv = finder.findRequiredViewAsType(source, R.id.pull_to_refresh_rv, "field 'mPullToRefreshRv'", PullToRefreshRecyclerView.class);
        target.mTeamHomeTitle = finder.findRequiredViewAsType(source, R.id.team_home_title, "field 'mTeamHomeTitle'", TextView.class);
        target.mTeamHomeTabInfoContainer = finder.findRequiredViewAsType(source, R.id.team_home_tab_info_container, "field 'mTeamHomeTabInfoContainer'", FrameLayout.class);
        target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mPullToRefreshRv = null;
        target.mTeamHomeTitle = null;
        target.mTeamHomeTabInfoContainer = null;
        target.mEmptyView = null;

        this.target = null;
    }
}
