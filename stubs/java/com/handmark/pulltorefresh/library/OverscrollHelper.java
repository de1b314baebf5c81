// Stand-in for the Android-PullToRefresh library's OverscrollHelper: when the wrapped view is
// flung past its edge, the pull-to-refresh container shows its loading layout briefly and springs back.
package com.handmark.pulltorefresh.library;

public final class OverscrollHelper {

    private OverscrollHelper() {
    }

    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
            boolean isTouchEvent) {
        if (isTouchEvent || !view.isPullToRefreshOverScrollEnabled() || view.isRefreshing()) {
            return;
        }
        boolean vertical = view.getPullToRefreshScrollDirection() == PullToRefreshBase.Orientation.VERTICAL;
        int delta = vertical ? deltaY : deltaX;
        int scroll = vertical ? scrollY : scrollX;
        int value = scroll + delta;
        PullToRefreshBase.Mode mode = view.getMode();
        if ((value < 0 && mode.showHeaderLoadingLayout()) || (value > 0 && delta > 0 && scroll > 0
                && mode.showFooterLoadingLayout())) {
            int bounce = value < 0 ? Math.max(value, delta) : Math.min(delta, 64);
            view.setHeaderScroll(Math.round(bounce / PullToRefreshBase.FRICTION));
            view.smoothScrollTo(0, null);
        }
    }
}
