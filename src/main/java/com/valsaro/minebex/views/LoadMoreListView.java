/*
 * A ListView that asks a LoadMoreHelper for more data when the last row is reached and shows a
 * footer while that happens. The view registers itself as its own scroll listener and keeps any
 * caller-supplied listener separately, forwarding every event to it after its own handling. In
 * AUTO mode, reaching the bottom adds a loading footer and calls onLoadMore immediately. In any
 * other mode, including an unset mode, a clickable footer calls onLoadMore on tap and swaps itself
 * for a loading footer. Footers added internally go through super and are not counted in
 * footerCount, so while one is attached getFooterViewsCount exceeds footerCount and no further
 * load is triggered.
 */
package com.valsaro.minebex.views;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.utils.DebugLog;

/**
 * 带懒加载功能的ListView
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * 加载更多模式，
     * 1为自动加载，当用户滚到底部后自动加载，
     * 2为手动加载，需要用户主动点击加载
     */
    public enum LoadMode {
        /**
         * AUTO loads as soon as the bottom is reached. MANUAL, and a mode left unset (null), waits
         * for a tap on the footer.
         */
        AUTO, MANUAL
    }

    /**
     * 懒加载帮助类
     */
    public static abstract class LoadMoreHelper {
        /**
         * 是否还有数据，返回true表示还有数据，可以继续加载更多<br/>
         * 否则停止加载
         */
        public abstract boolean hasMore();

        /**
         * 创建自动加载的尾部布局
         */
        public View createAutoFootView() {
            return null;
        }

        /**
         * 创建手动加载的尾部布局
         */
        public View createManualFootView() {
            return null;
        }

        /**
         * 外部发起加载事件
         */
        public abstract void onLoadMore();
    }

    /**
     * 外部设置的滚动监听器
     */
    private OnScrollListener externalScrollListener;

    /**
     * The listener is only stored. The list's real listener stays this object, and the stored one
     * receives each event after this class has handled it.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        this.externalScrollListener = l;
    }

    /**
     * 加载事件实际处理器
     */
    protected LoadMoreHelper loadMoreHelper;

    public void setOnLoadMoreHelper(LoadMoreHelper helper) {
        this.loadMoreHelper = helper;
    }

    protected int firstVisibleItem;
    protected int visibleItemCount;
    protected int totalItemCount;
    protected LoadMode loadMode;
    protected boolean isAtBottom;
    protected boolean isListEmpty;

    public void setMode(LoadMode mode) {
        this.loadMode = mode;
    }

    /**
     * 加载Foot View
     */
    protected View footView;

    /**
     * 用于标识添加了Foot View，防止多次添加
     */
    private int footerCount;

    /**
     * Because the mode is read at call time, setMode can change which footer is used for the next
     * load.
     */
    private View getFootView() {
        return createFootView(loadMode);
    }

    /**
     * When a helper exists, its result overwrites footView, and the default layout is inflated
     * only if footView is null afterwards. In the manual branch, the tap handler removes this
     * footer through super and adds an AUTO footer through super, so footerCount stays unchanged.
     */
    private View createFootView(LoadMode mode) {
        if (mode == LoadMode.AUTO) {
            if (loadMoreHelper != null) {
                footView = loadMoreHelper.createAutoFootView();
            }

            if (footView == null) {
                footView = LayoutInflater.from(getContext()).inflate(R.layout.loading_view, null);
            }
        } else {
            if (loadMoreHelper != null) {//允许自定义某界面的View内容
                footView = loadMoreHelper.createManualFootView();
            }
            if (footView == null) {
                footView = LayoutInflater.from(getContext()).inflate(R.layout.manual_loading_view, null);
            }
            footView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMoreHelper.onLoadMore();
                    LoadMoreListView.super.removeFooterView(footView);
                    LoadMoreListView.super.addFooterView(createFootView(LoadMode.AUTO), null, true);// 显示加载中
                }
            });
        }
        return footView;
    }

    /**
     * Goes through super because the overridden setOnScrollListener would only store this object
     * as the external listener.
     */
    protected LoadMoreListView() {
        super(null);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // When there are no headers or footers, a throwaway header is added around
        // super.setAdapter. This makes ListView wrap the adapter in its header/footer wrapper,
        // which the later footer additions rely on; the throwaway header is then removed.
        int headerFooterCount = getHeaderViewsCount() + getFooterViewsCount();
        View dummy = null;
        if (headerFooterCount == 0) {
            dummy = new View(getContext());
            addHeaderView(dummy);
        }
        super.setAdapter(adapter);

        if (dummy != null) {
            removeHeaderView(dummy);
        }
    }

    @Override
    public void addFooterView(View v, Object data, boolean isSelectable) {
        super.addFooterView(v, data, isSelectable);
        // Counts only footers added through this public method, which is the baseline that
        // onScroll compares against.
        footerCount++;
    }

    @Override
    public boolean removeFooterView(View v) {
        if (super.removeFooterView(v)) {
            footerCount--;
            return true;
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        DebugLog.logDebug("ray", "onScrollStateChanged");
        // On FROYO, a fling state is treated as settled as well. The scroll values used below are
        // the ones stored by the most recent onScroll.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE || (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO && scrollState == OnScrollListener.SCROLL_STATE_FLING)) {
            // isListEmpty here only means the first visible position is 0.
            if (firstVisibleItem == 0) {
                isListEmpty = true;
            } else {
                isListEmpty = false;
            }

            // For example, first 5, visible 5, total 10 counts as bottom. Requiring
            // firstVisibleItem > 0 means a list that fits on one screen never counts as at the
            // bottom.
            if (firstVisibleItem + visibleItemCount == totalItemCount && firstVisibleItem > 0) {
                isAtBottom = true;
            } else {
                isAtBottom = false;
            }
        } else {
            // While the list is scrolling, both flags are reset to false.
            isAtBottom = false;
            isListEmpty = false;
        }

        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        DebugLog.logDebug("ray", "onScroll");
        // Stored so that onScrollStateChanged can judge the position once scrolling stops.
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
        // 当前显示的最底部索引是最后一条，则执行加载
        int bottomVisibleIndex = firstVisibleItem + visibleItemCount;
        // For example, first 3, visible 7, total 10 triggers a load. The footer-count check blocks
        // a second trigger while the internal footer is still attached, and firstVisibleItem > 0
        // keeps a list that fits on one screen from loading.
        if (getFooterViewsCount() == footerCount && bottomVisibleIndex == totalItemCount && firstVisibleItem > 0) {
            // 添加默认加载图案
            if (loadMoreHelper != null && loadMoreHelper.hasMore()) {
                // hasMore is checked on each trigger, so the helper returning false stops any
                // footer from being added.
                super.addFooterView(getFootView(), null, true);// 显示加载中
                if (loadMode == LoadMode.AUTO) { // 只有自动加载模式才需要发起回调，
                    // 手动加载模式在点击加载尾部的时候才回调
                    loadMoreHelper.onLoadMore();
                }
            }
        }

        // The caller's listener receives every scroll event, whether or not a load was triggered.
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
