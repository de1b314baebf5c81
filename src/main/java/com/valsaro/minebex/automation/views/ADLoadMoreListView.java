/*
 * Provides a pull-to-refresh list that loads more on its own, and wires every row for
 * accessibility and click binding. createListView swaps in a private list subclass. When that list
 * receives a BaseListAdapter, it installs a binder callback, so each row view the adapter binds
 * gets the shared accessibility delegate and a click binding to its item data. Overscroll on the
 * inner list is also passed to the outer widget.
 */
package com.valsaro.minebex.automation.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.automation.AccessibilityDelegateManager;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.recyclerview.BasicItemBinder;

public class ADLoadMoreListView extends AutoLoadMoreListView {
    public ADLoadMoreListView(Context context) {
        super(context);
    }

    public ADLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADLoadMoreListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    @Override
    protected ListView createListView(Context context, AttributeSet attrs) {
        return new InternalListViewSDK9(context, attrs);
    }

    private class InternalListViewSDK9 extends InternalListView {
        public InternalListViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            if (adapter instanceof BaseListAdapter){
                ((BaseListAdapter) adapter).setCallback(new BasicItemBinder() {
                    @Override
                    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
                        //do nothing
                    }

                    @Override
                    public void onBindBasicItemView(View holder, int position) {
                        // An error while wiring one row is printed and swallowed, so the rest of
                        // the list still renders.
                        try {
                            holder.setAccessibilityDelegate(AccessibilityDelegateManager.getAccessibilityDelegate());
                            Object itemData = adapter.getItem(position);
                            ViewBindHelper.bindItemClick(holder, itemData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            super.setAdapter(adapter);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            // Native scrolling runs first and its result is returned unchanged; the helper then
            // gets the same deltas and positions, in x, scroll x, y, scroll y order, along with
            // the outer view.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            OverscrollHelper.overScrollBy(ADLoadMoreListView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);
            return returnValue;
        }
    }
}
