/*
 * Binds the fragment's header, save button, tip and list views by id into its fields and wires the
 * back button to backClick, then reverses all of it in unbind. The constructor runs once per
 * binding; unbind may run only once, since it nulls mTarget.
 */
package com.valsaro.xdian.team.permission;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.xdian.team.R;

public class TeamPermissionFragmentUnbinder<T extends TeamPermissionFragment> implements Unbinder {
	protected T mTarget;
	private android.view.View mClickView;

	public TeamPermissionFragmentUnbinder(T target, Finder finder, Object source) {
		mTarget = target;
		android.view.View view;
		// findRequiredView fails if the id is absent; the view is kept in mClickView so unbind can
		// detach its listener.
		view = finder.findRequiredView(source, R.id.team_title_back, "field 'mTeamTitleBack' and method 'backClick'");
		target.mTeamTitleBack = finder.castView(view, R.id.team_title_back, "field 'mTeamTitleBack'", android.widget.ImageView.class);
		mClickView = view;
		// The debouncing listener drops rapid repeat clicks before calling backClick.
		mClickView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View v) {
				target.backClick();
			}
		});
		target.mTeamTitleText = finder.findRequiredViewAsType(source, R.id.team_title_text, "field 'mTeamTitleText'", android.widget.TextView.class);
		target.mPermissionSave = finder.findRequiredViewAsType(source, R.id.permission_save, "field 'mPermissionSave'", android.widget.TextView.class);
		target.mPermissionTip = finder.findRequiredViewAsType(source, R.id.permission_tip, "field 'mPermissionTip'", android.widget.TextView.class);
		target.mPullToRefreshRv = finder.findRequiredViewAsType(source, R.id.pull_to_refresh_rv, "field 'mPullToRefreshRv'", PullToRefreshRecyclerView.class);
	}

	@Override
	public void unbind() {
		T target = mTarget;
		// A second unbind on the same instance throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target.mTeamTitleBack = null;
		target.mTeamTitleText = null;
		target.mPermissionSave = null;
		target.mPermissionTip = null;
		target.mPullToRefreshRv = null;

		mClickView.setOnClickListener(null);
		mClickView = null;
		mTarget = null;
	}
}
