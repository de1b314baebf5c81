// Stand-in for the Android-PullToRefresh library's PullToRefreshListView: a pull-to-refresh
// container around a ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // A plain ListView. The library's version builds its own ListView subclass, and by default
        // it places the loading views inside the list as a header and a footer.
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isFirstItemVisible(mRefreshableView);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isLastItemVisible(mRefreshableView);
    }

    static boolean isFirstItemVisible(AbsListView list) {
        if (list.getAdapter() == null || list.getAdapter().isEmpty()) {
            return true;
        }
        View first = list.getChildAt(0);
        return list.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= list.getPaddingTop());
    }

    static boolean isLastItemVisible(AbsListView list) {
        if (list.getAdapter() == null || list.getAdapter().isEmpty()) {
            return true;
        }
        int last = list.getLastVisiblePosition();
        View lastChild = list.getChildAt(last - list.getFirstVisiblePosition());
        return last >= list.getAdapter().getCount() - 1
                && (lastChild == null || lastChild.getBottom() <= list.getHeight() - list.getPaddingBottom());
    }
}
