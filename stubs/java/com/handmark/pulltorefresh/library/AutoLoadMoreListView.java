// Stand-in for the vendor fork's AutoLoadMoreListView (Android-PullToRefresh): a pull-to-refresh
// ListView whose list asks for the next page when scrolled to its end, showing a loading footer,
// a tap-to-retry footer after a failure and, when ptrFootCompleteShow is set, a "no more" footer.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.minebex.android.hbpoplayer.R;

public class AutoLoadMoreListView extends PullToRefreshListView {

    public interface OnLoadMoreHelper {
        boolean canLoadMore();

        void onLoadMore();
    }

    public AutoLoadMoreListView(Context context) {
        super(context);
    }

    public AutoLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        getRefreshableView().mShowCompleteFooter = a.getBoolean(R.styleable.PullToRefresh_ptrFootCompleteShow, false);
        a.recycle();
    }

    public AutoLoadMoreListView(Context context, Mode mode) {
        super(context, mode);
    }

    protected ListView createListView(Context context, AttributeSet attrs) {
        return new InternalListView(context, attrs);
    }

    @Override
    protected final ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = createListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    public LoadMoreListView getRefreshableView() {
        return (LoadMoreListView) super.getRefreshableView();
    }

    public void setOnLoadMoreHelper(OnLoadMoreHelper helper) {
        getRefreshableView().setOnLoadMoreHelper(helper);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    public void onLoadMoreCompleted() {
        getRefreshableView().onLoadMoreCompleted();
    }

    public void onLoadMoreFailed() {
        getRefreshableView().onLoadMoreFailed();
    }

    /** The list inside: loads the next page when its last rows come into view. */
    public static class LoadMoreListView extends ListView {
        private OnLoadMoreHelper mHelper;
        private AbsListView.OnScrollListener mExternalListener;
        private boolean mLoading;
        private boolean mFailed;
        boolean mShowCompleteFooter;
        private FrameLayout mFooter;
        private View mLoadingView, mManualView, mCompletedView;

        public LoadMoreListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            super.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (mExternalListener != null) {
                        mExternalListener.onScrollStateChanged(view, scrollState);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    if (visible > 0 && first + visible >= total) {
                        maybeLoadMore();
                    }
                    if (mExternalListener != null) {
                        mExternalListener.onScroll(view, first, visible, total);
                    }
                }
            });
        }

        @Override
        public void setOnScrollListener(AbsListView.OnScrollListener listener) {
            mExternalListener = listener;
        }

        public void setOnLoadMoreHelper(OnLoadMoreHelper helper) {
            mHelper = helper;
        }

        public boolean isLoadingMore() {
            return mLoading;
        }

        private void maybeLoadMore() {
            if (mLoading || mFailed || mHelper == null || getAdapter() == null) {
                return;
            }
            if (!mHelper.canLoadMore()) {
                showFooter(mShowCompleteFooter && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                        ? completedView() : null);
                return;
            }
            mLoading = true;
            showFooter(loadingView());
            mHelper.onLoadMore();
        }

        public void onLoadMoreCompleted() {
            mLoading = false;
            mFailed = false;
            if (mHelper != null && !mHelper.canLoadMore() && mShowCompleteFooter) {
                showFooter(completedView());
            } else {
                showFooter(null);
            }
        }

        public void onLoadMoreFailed() {
            mLoading = false;
            mFailed = true;
            showFooter(manualView());
        }

        private void showFooter(View content) {
            if (mFooter == null) {
                if (content == null) {
                    return;
                }
                mFooter = new FrameLayout(getContext());
                mFooter.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                addFooterView(mFooter, null, false);
            }
            if (content != null && content.getParent() == mFooter) {
                return;
            }
            mFooter.removeAllViews();
            if (content != null) {
                mFooter.addView(content);
            }
        }

        private View inflateFooter(int layout) {
            return LayoutInflater.from(getContext()).inflate(layout, this, false);
        }

        private View loadingView() {
            if (mLoadingView == null) {
                mLoadingView = inflateFooter(R.layout.loading_view);
            }
            return mLoadingView;
        }

        private View completedView() {
            if (mCompletedView == null) {
                mCompletedView = inflateFooter(R.layout.load_completed_view);
            }
            return mCompletedView;
        }

        private View manualView() {
            if (mManualView == null) {
                mManualView = inflateFooter(R.layout.manual_loading_view);
                mManualView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFailed = false;
                        maybeLoadMore();
                    }
                });
            }
            return mManualView;
        }
    }

    protected class InternalListView extends LoadMoreListView {
        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
