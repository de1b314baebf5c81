/*
 * Binds the detail screen's four views into the activity's fields: the top bar container, the
 * refreshable list, the sticky tab container and the empty view. It nulls them again on unbind.
 * Each lookup throws if its id is missing or the view has the wrong type, with the quoted field
 * name in the message.
 */
package com.valsaro.xdian.vip.wxgroupdetail;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.vip.R;

public class DetailActivityUnbinder<T extends DetailActivity> implements Unbinder {
    protected T target;

    public DetailActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mViewTopbarContainer = finder.findRequiredViewAsType(source, R.id.view_topbar_container, "field 'mViewTopbarContainer'", FrameLayout.class);
        target.mPullToRefreshRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
        target.mViewStickTabInfoContainer = finder.findRequiredViewAsType(source, R.id.view_stick_tab_info_container, "field 'mViewStickTabInfoContainer'", LinearLayout.class);
        target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is cleared last, so a second unbind finds null and throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mViewTopbarContainer = null;
        target.mPullToRefreshRecyclerView = null;
        target.mViewStickTabInfoContainer = null;
        target.mEmptyView = null;

        this.target = null;
    }
}
