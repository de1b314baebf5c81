/*
 * Shows a pull-to-refresh list of products for the "选择商品" screen. onCreate binds the views, builds
 * the presenter and adapter, wires the recycler view, then starts the first refresh. The presenter
 * sends its page requests through enqueueRequest and reports back through mListCallback, which
 * updates the adapter, the pull-to-refresh control and the empty view. The adapter asks the
 * presenter whether more pages exist, both to trigger auto-loading and to decide whether the
 * end-of-list footer is shown.
 */
package com.valsaro.xdian.vip.wxgroupproductlist;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.MineBexListHelper;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.wxgroupproductlist.model.ProductListModel;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;

@PageTrack(value = "选择商品")
@Router(bundleName = "Vip", value = "bx/vip/group_product_list")
public class ProductListActivity extends XBaseSimpleActivity {

    @BindView(R.id.rv_list)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;

    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    private ProductListAdapter mAdapter;
    private ProductListPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_activity_product_list);
        // Must run before setupRecyclerView, which uses mEmptyView and mPullToRefreshRecyclerView.
        ButterKnife.bind(this);
        setCenterTitle("选择商品");
        // setupAdapter creates mPresenter, which the adapter's listeners and the refresh below
        // depend on, so it must run first.
        setupAdapter();
        setupRecyclerView();
        mPresenter.refresh();
    }

    private void setupAdapter() {
        // mListCallback is a field initializer, so it is already assigned by the time onCreate
        // runs.
        mPresenter = new ProductListPresenter(mListCallback, this);

        mAdapter = new ProductListAdapter(this);
        mAdapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mPresenter.hasMore();
            }

            @Override
            public void onLoadMore() {
                mPresenter.loadMore();
            }
        });
        // The "completed" footer is the inverse of the load-more check: it shows only once the
        // presenter reports that no pages are left.
        mAdapter.setFootViewProvider(new MineBexListHelper.FootViewProvider() {
            @Override
            public boolean isVisible() {
                return !mPresenter.hasMore();
            }

            @Override
            public View createView(Context context, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.xsdk_recycle_item_completed_foot, parent, false);
            }
        });
    }

    private void setupRecyclerView() {
        // The loading state stays up until a callback hides it (onDataLoaded) or replaces it
        // (onEmpty, or onError on refresh).
        mEmptyView.showLoading();
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mPresenter.refresh();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(ProductListActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        RecyclerView rvList = mPullToRefreshRecyclerView.getRefreshableView();
        rvList.setLayoutManager(layoutManager);

        rvList.setAdapter(mAdapter);
    }

    /**
     * The presenter holds this activity only through a weak reference and queues its requests
     * through this method.
     */
    public void enqueueRequest(BaseApiRequest request) {
        addRequestToQueue(request);
    }

    private ProductListPresenter.ProductListCallback mListCallback = new ProductListPresenter.ProductListCallback() {
        @Override
        public void onLoadFinished(boolean isRefresh) {
            // A refresh ends the pull animation. A page load instead tells the adapter that
            // loading has finished.
            if (isRefresh) {
                mPullToRefreshRecyclerView.onRefreshComplete();
            } else {
                mAdapter.onLoadSuccess();
            }
        }

        @Override
        public void onEmpty() {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.showWithButton(R.drawable.empty_ask, R.string.vip_group_selected_list_empty, -1, null);
        }

        @Override
        public void onDataLoaded(boolean isRefresh, ProductListModel.Data data) {
            mEmptyView.setVisibility(View.GONE);
            if (isRefresh) {
                // On refresh, addItems clears the list before adding, so the rows are replaced. A
                // later page is appended with addData.
                mAdapter.addItems(data.mItems);
            } else {
                mAdapter.addData(data.mItems);
            }
        }

        @Override
        public void onError(boolean isRefresh) {
            // A failed refresh swaps the list for a retry view, and tapping it shows loading and
            // refetches from page 1. A failed page load only notifies the adapter.
            if (isRefresh) {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showLoadFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEmptyView.showLoading();
                        mPresenter.refresh();
                    }
                });
            } else {
                mAdapter.onLoadError();
            }
        }
    };
}
