/*
 * Adds an automatic load-more footer to a recycler adapter. When a load-more helper is set, a
 * scroll listener is installed on attach and requests the next page once the last visible item
 * nears the end. The result comes back through onLoadSuccess or onLoadError, which reset the flags
 * and choose the footer: a loading placeholder while pages remain, a tap-to-retry view after an
 * error, and none or a custom one when loading ends. The footer is the last adapter position,
 * which each notify call here assumes.
 */
package com.valsaro.minebex.frame.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.MineBexListHelper;
import com.valsaro.minebex.basesdk.R;
import com.valsaro.minebex.frame.viewstrategy.PagedViewStrategy;
import com.valsaro.minebex.recyclerview.BaseRecyclerAdapter;
import com.valsaro.minebex.recyclerview.position.PositionUtils;

import java.util.List;

public abstract class LoadMoreAdapter<T> extends BaseRecyclerAdapter<T> implements LoadStateListener, PagedViewStrategy.ResetListener{
    /**
     * Set when a scroll triggers a load and cleared by either result callback; while true,
     * scrolling starts no further load.
     */
    private boolean isLoading;
    /**
     * Set by onLoadError and cleared only by onLoadSuccess, so after a failure scrolling starts no
     * load until a successful result arrives.
     */
    private boolean isLoadError;
    private View loadingView;
    private View manualLoadingView;
    /**
     * Assigned only in addLoadMoreScrollListener and used as the layout parent when inflating
     * footers; it is null before that.
     */
    private RecyclerView recyclerView2;
    private AutoLoadMoreListView.OnLoadMoreHelper loadMoreHelper;
    /**
     * Number of positions from the end at which loading starts; with the default of 1, loading
     * begins once the final item is visible.
     */
    private int loadMoreThreshold = 1;
    private MineBexListHelper footerHelper;


    public LoadMoreAdapter(Context context, List<T> list) {
        super(context, list);
        footerHelper = new MineBexListHelper(context);
    }

    public LoadMoreAdapter(Fragment fragment, List<T> list) {
        super(fragment, list);
        footerHelper = new MineBexListHelper(fragment);
    }

    /**
     * Must be called before the adapter is attached to its RecyclerView, since
     * onAttachedToRecyclerView installs the scroll listener only when a helper is already set.
     */
    public void setLoadMoreHelper(AutoLoadMoreListView.OnLoadMoreHelper loadMoreHelper) {
        this.loadMoreHelper = loadMoreHelper;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (loadMoreHelper != null && recyclerView.getLayoutManager() != null) {
            addLoadMoreScrollListener(recyclerView);
        }
    }

    @Deprecated
    public void addLoadMoreScrollListener(RecyclerView recyclerView) {
        recyclerView2 = recyclerView;
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Zero deltas, which RecyclerView reports after a layout pass, are ignored so that
                // a layout alone does not start a load.
                if (dx != 0 || dy != 0) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (loadMoreHelper != null) {
                        int count = layoutManager.getItemCount();
                        int position = PositionUtils.getLastVisiblePosition(layoutManager);
                        if (!isLoading && !isLoadError) {
                            // Example: with 20 items, last visible position 19 and threshold 1,
                            // the test is 20 <= 20, so a load starts; at position 17 it waits.
                            if (count <= position + loadMoreThreshold) {
                                if (loadMoreHelper.canLoadMore()) {
                                    if (footerView == null) {
                                        showFooter(false);
                                    }
                                    isLoading = true;
                                    loadMoreHelper.onLoadMore();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Has no body, so outside callers cannot set a footer; this class sets footers only through
     * super.setFooterView.
     */
    @Override
    @Deprecated
    public void setFooterView(View footerView) {

    }

    protected View createPlaceholderView() {
        if (null == loadingView) {
            loadingView = LayoutInflater.from(context).inflate(R.layout.loading_view, recyclerView2, false);
        }
        return loadingView;
    }

    protected View getManualLoadingView() {
        if (manualLoadingView == null) {
            manualLoadingView = LayoutInflater.from(context).inflate(R.layout.manual_loading_view, recyclerView2, false);
            manualLoadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap swaps the retry view for the loading placeholder and requests the next
                    // page directly, without the canLoadMore and isLoading checks that the scroll
                    // path makes.
                    LoadMoreAdapter.super.setFooterView(createPlaceholderView());
                    notifyItemChanged(getItemCount()-1);
                    loadMoreHelper.onLoadMore();
                }
            });
        }
        return manualLoadingView;
    }

    @Override
    public void onLoadSuccess() {
        isLoading = false;
        isLoadError = false;
        // When more pages remain, the current footer stays as the placeholder for the next load;
        // otherwise it is removed and replaced by the custom footer if the helper reports it
        // visible.
        if (loadMoreHelper == null || !loadMoreHelper.canLoadMore()) {
            removeFooter();
            if (null != footerHelper && footerHelper.isVisible()) {
                showCustomFooter();
            }
        }
    }

    private void removeFooter() {
        boolean shouldRemove = footerView != null;
        if (shouldRemove) {
            // The removal is announced before the footer is cleared, so getItemCount()-1 is taken
            // while the footer is still set.
            notifyItemRemoved(getItemCount()-1);
            super.setFooterView(null);
        }
    }

    private void showCustomFooter() {
        View footerView = footerHelper.createView(context, recyclerView2);
        if (this.footerView == null) {
            super.setFooterView(footerView);
            notifyItemInserted(getItemCount() - 1);
        } else {
            super.setFooterView(footerView);
            notifyItemChanged(getItemCount() - 1);

        }
    }
    private void showFooter(boolean showManual) {
        View footer;
        if (showManual) {
            footer = getManualLoadingView();
        } else {
            footer = createPlaceholderView();
        }
        if (this.footerView == null) {
            super.setFooterView(footer);
            notifyItemInserted(getItemCount() - 1);
        } else {
            super.setFooterView(footer);
            notifyItemChanged(getItemCount() - 1);

        }
    }


    @Override
    public void onLoadError() {
        isLoading = false;
        isLoadError = true;
        // With more pages available the footer becomes the tap-to-retry view; otherwise there is
        // nothing to retry and it is removed.
        if (loadMoreHelper != null && loadMoreHelper.canLoadMore()) {
            showFooter(true);
        } else {
            removeFooter();
        }
    }

    public void setFootViewProvider(MineBexListHelper.FootViewProvider footViewProvider) {
        if (null != footerHelper) {
            footerHelper.setDelegate(footViewProvider);
        }
    }

    @Override
    public void clearFooter() {
        // Called by PagedViewStrategy before the first page is reloaded; it clears the footer
        // without any notify call.
        super.setFooterView(null);
    }

    @Override
    public int getBodyItemViewType(int position) {
       return 0;
    }

    @Override
    public int getBodyCount() {
        return data==null?0:data.size();
    }
}
