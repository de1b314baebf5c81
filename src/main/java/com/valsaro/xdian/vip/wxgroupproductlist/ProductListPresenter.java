/*
 * Loads product list pages for ProductListActivity. refresh resets to page 1, and loadMore asks
 * for the next page. fetchPage enqueues a ListRequest through the activity, and only while no
 * other request is pending. ListResponseCallback checks each result, advances mPage and mHasMore
 * on success, and reports to the ProductListCallback. The activity is held weakly, and callbacks
 * do nothing once it is gone.
 */
package com.valsaro.xdian.vip.wxgroupproductlist;

import android.text.TextUtils;

import com.valsaro.minebex.backview.BackView;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.vip.wxgroupproductlist.model.ProductListModel;
import com.valsaro.xdian.vip.wxgroupproductlist.request.ListRequest;

import java.lang.ref.WeakReference;

public class ProductListPresenter extends BackView {

    private boolean mHasMore;
    /**
     * Next page to request. It grows by one after each page that is delivered. Example: a refresh
     * loads page 1 and sets it to 2, then loadMore asks for page 2 and moves it to 3.
     */
    private int mPage = 1;
    private WeakReference<ProductListActivity> mActivityRef;
    private ListRequest mRequest;
    private ProductListCallback mView;

    public ProductListPresenter(ProductListCallback view, ProductListActivity activity) {
        mView = view;
        mActivityRef = new WeakReference<>(activity);
    }

    /**
     * 刷新列表数据
     */
    public void refresh() {
        mPage = 1;
        // Set to true so that the footer stays hidden and load-more stays allowed until the first
        // response gives the real value.
        mHasMore = true;
        // A request still in flight belongs to the old list: it ends now and its result is
        // dropped.
        if (mRequest != null && !mRequest.isFinish()) {
            // Running onComplete directly closes whatever the old request had left open in the
            // view, such as a load-more indicator.
            mRequest.mRequestListener.onComplete();
            mRequest.finish();
        }
        // 2 marks a refresh and 3 marks a load-more. ListResponseCallback treats every value other
        // than 3 as a refresh.
        fetchPage(2);
    }

    /**
     * 加载下一页数据
     */
    public void loadMore() {
        fetchPage(3);
    }

    public boolean hasMore() {
        return mHasMore;
    }

    private void fetchPage(int requestType) {
        if (mActivityRef != null && mActivityRef.get() != null) {
            // A call while a request is still pending is ignored. For example, a second loadMore
            // during a page load sends nothing.
            if (mRequest == null || mRequest.isFinish()) {
                // The page number is taken when the request is built, not when the response
                // arrives.
                mRequest = new ListRequest().setPage(mPage);
                mRequest.setRequestListener(new ListResponseCallback(requestType));
                mActivityRef.get().enqueueRequest(mRequest);
            }
        } else {
            // Once the activity is gone, no request is sent, and any pending one is finished.
            if (mRequest != null && !mRequest.isFinish()) {
                mRequest.finish();
            }
        }
    }

    private class ListResponseCallback implements RequestListener<ProductListModel> {
        boolean mIsRefresh;

        public ListResponseCallback(int requestType) {
            // 仅加载更多（3）为false，其它情况时是true
            mIsRefresh = requestType != 3;
            if (mView == null) {

            }
        }

        @Override
        public void onComplete() {
            // The view hears about completion only while the activity is still alive.
            if (mActivityRef != null && mActivityRef.get() != null) {
                if (mView != null) {
                    mView.onLoadFinished(mIsRefresh);
                }
            }
        }

        @Override
        public void onSuccess(ProductListModel result) {
            if (mActivityRef != null && mActivityRef.get() != null) {
                if (mView == null) {
                    return;
                }
                // A null result is handled like a network error.
                if (result == null) {
                    mView.onError(mIsRefresh);
                    return;
                }
                // A failed or empty response shows the server message, if there is one, and then
                // reports an error.
                if (result.mData == null || !result.mSuccess) {
                    if (!TextUtils.isEmpty(result.mMessage)) {
                        ToastUtil.showShortToast(result.mMessage);
                    }
                    mView.onError(mIsRefresh);
                    return;
                }

                // An empty first page leaves mPage and mHasMore unchanged. An empty later page
                // still counts as loaded and advances the page.
                if (mIsRefresh && (result.mData.mItems == null || result.mData.mItems.size() == 0)) {
                    mView.onEmpty();
                    return;
                }

                mPage++;

                // Whether more pages exist comes only from the server's flag.
                mHasMore = result.mData.mHasMore;
                mView.onDataLoaded(mIsRefresh, result.mData);
            }
        }

        @Override
        public void onError(Exception exception) {
            if (mActivityRef != null && mActivityRef.get() != null) {
                if (mView == null) {
                    return;
                }
                mView.onError(mIsRefresh);
            }
        }
    }

    /**
     * Implemented by the activity's mListCallback. isRefresh is false only for results of
     * loadMore.
     */
    interface ProductListCallback {
        void onLoadFinished(boolean isRefresh);

        void onEmpty();

        void onDataLoaded(boolean isRefresh, ProductListModel.Data data);

        void onError(boolean isRefresh);
    }
}
