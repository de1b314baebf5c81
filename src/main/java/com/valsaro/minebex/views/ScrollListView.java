/*
 * Scroll listener that turns changes in the first visible row into up or down callbacks. Each
 * event is then passed on to a wrapped listener when one is set.
 */
package com.valsaro.minebex.views;

import android.widget.AbsListView;
import android.widget.ListView;

public class ScrollListView extends ListView {

    protected ScrollListView() {
        super(null);
    }

    public interface ScrollDirectionCallback {
        void onScrolledUp();
        void onScrolledDown();
    }

    public static class ScrollDirectionListener implements OnScrollListener {
        public ScrollDirectionListener(ScrollDirectionCallback scrollCallback) {
            callback = scrollCallback;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (wrappedListener != null) {
                wrappedListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The current first row is compared with the previous one. 5 after 7 is up, 7 after 5
            // is down, and an equal row fires neither. lastFirstVisible starts at 0, so a first
            // callback at row 3 reports down.
            if (firstVisibleItem < lastFirstVisible) {
                callback.onScrolledUp();
            } else if (firstVisibleItem > lastFirstVisible) {
                callback.onScrolledDown();
            }
            lastFirstVisible = firstVisibleItem;
            if (wrappedListener != null) {
                wrappedListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        private OnScrollListener wrappedListener;
        private int lastFirstVisible;
        private ScrollDirectionCallback callback;

    }

}
