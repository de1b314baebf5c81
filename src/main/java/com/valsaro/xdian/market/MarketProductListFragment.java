/*
 * Shows one category's products in a pull-to-refresh RecyclerView that loads more pages
 * automatically. onCreate builds the loader for the category id, the item adapter, the load-more
 * hook and the end-of-list footer. onCreateView binds the views, sets up the recycler, registers
 * on EventBus and starts a refresh. The loader reports back through loadListener: the first page
 * replaces the items and later pages are appended. A first-page failure shows a retryable empty
 * view, while a later failure is passed to the adapter. ModelEvent keeps a product's isAgency flag
 * in sync with changes made elsewhere.
 */
package com.valsaro.xdian.market;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.MineBexListHelper;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.market.loader.MarketProductLoader;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.base.XBaseFragment;
import com.valsaro.xdian.xsdk.ui.adapter.ItemAdapter;
import com.valsaro.xdian.xsdk.event.ModelEvent;
import com.valsaro.xdian.xsdk.model.BaseItemModel;
import com.valsaro.xdian.xsdk.model.CompatProductModel;
import com.valsaro.xdian.xsdk.share.ShareDialogPresenter;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MarketProductListFragment extends XBaseFragment {

    @BindView(R.id.auto_load)
    PullToRefreshRecyclerView mPullScrollView;

    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    private String shopCode;

    private MarketProductLoader productLoader;
    private ItemAdapter adapter;

    private ShareDialogPresenter shareHelper;

    /**
     * Null when the fragment has no arguments, and empty when the arguments lack cid.
     */
    private String categoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BxAccount.getCurrentShop must return a shop here, or creation fails.
        shopCode = BxAccount.getCurrentShop().shop_code;
        if (getArguments() != null) {
            categoryId = getArguments().getString("cid", "");
        }
        // The loader lives as long as the fragment instance, across view recreation, and is
        // released in onDestroy.
        productLoader = new MarketProductLoader(categoryId, loadListener);
        shareHelper = new ShareDialogPresenter(getActivity());
        adapter = new ItemAdapter(getContext(), shareHelper);
        // The adapter asks canLoadMore before calling onLoadMore, and both defer to the loader's
        // paging state.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return productLoader.isHasMore();
            }

            @Override
            public void onLoadMore() {
                productLoader.loadMore();
            }
        });
        adapter.setFootViewProvider(new MineBexListHelper.FootViewProvider() {
            @Override
            public boolean isVisible() {
                // The footer is the inverse of canLoadMore: it appears only once the loader has no
                // more pages.
                return !productLoader.isHasMore();
            }

            @Override
            public View createView(Context context, ViewGroup parent) {
                // Passing the parent with attach false lets the footer's layout params apply
                // without adding it twice.
                return LayoutInflater.from(context).inflate(R.layout.xsdk_recycle_item_completed_foot, parent, false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.market_product_list_fragment, container, false);
        // The views must be bound before setupRecycler touches mPullScrollView and mEmptyView.
        ButterKnife.bind(this, mFragmentView);

        setupRecycler();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each view creation reloads from the first page, including a return from the back stack.
        loadData();
        return mFragmentView;
    }

    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        RecyclerView recyclerView = mPullScrollView.getRefreshableView();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // A pull-down also restarts from the first page.
        mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadData();
            }
        });
        // The loading state stays until items arrive or the first page fails.
        mEmptyView.showLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (shareHelper != null) {
            shareHelper.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released here rather than in onDestroyView because the loader was created in onCreate.
        productLoader.release();
    }

    private void loadData() {
        productLoader.refresh();
    }

    /**
     * A field initializer, so the callback exists before onCreate passes it to the loader.
     */
    private MarketProductLoader.ProductListCallback loadListener = new MarketProductLoader.ProductListCallback() {

        @Override
        public void onLoadFinished(boolean isFirstPage) {
            // Only a first-page load was started by a pull, so only then is the refresh indicator
            // stopped.
            if (isFirstPage) {
                mPullScrollView.onRefreshComplete();
            }
            adapter.onLoadSuccess();
        }

        @Override
        public void onItemsLoaded(List<BaseItemModel> datas, boolean isFirstPage) {
            // Null data leaves both the list and the empty view as they were.
            if (datas != null) {
                // Any non-null result hides the empty view, even an empty list.
                if (mEmptyView.getVisibility() == View.VISIBLE) {
                    mEmptyView.setVisibility(View.GONE);
                }
                for (BaseItemModel model : datas) {
                    // Tags every item with a fixed tag name before it reaches the adapter.
                    model.mNeZhaTagName = "货源市场商品";
                }
                // The first page replaces all items, while later pages append to them.
                if (isFirstPage) {
                    adapter.setItems(datas);
                } else {
                    adapter.addData(datas);
                }
            }
        }

        @Override
        public void onLoadFailed(boolean firstPage) {
            // On a first-page failure, the empty view shows a failure state whose retry returns to
            // loading and refreshes again.
            if (firstPage) {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showLoadFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEmptyView.showLoading();
                        loadData();
                    }
                });
            } else {
                // A failed later page leaves the items shown and reports the error to the adapter.
                adapter.onLoadError();
            }
        }
    };

    /**
     * Skips events without an item id and skips an empty adapter.
     */
    public void onEventMainThread(ModelEvent event) {
        if (event == null || event.model == null
                || TextUtils.isEmpty(event.model.itemId)
                || adapter == null || adapter.isEmpty()) {
            return;
        }
        int count = adapter.getBodyCount();
        for (int i = 0; i < count; i++) {
            BaseItemModel model = adapter.getItem(i);
            if (model instanceof CompatProductModel.CommonProductModel) {
                CompatProductModel.CommonProductModel commonProductModel = (CompatProductModel.CommonProductModel) model;
                // The search stops at the first product whose iid matches the event's itemId.
                if (commonProductModel.iid.equals(event.model.itemId)) {
                    if (commonProductModel.isAgency != event.model.enabled) {
                        commonProductModel.isAgency = event.model.enabled;
                        // Adapter positions include the header. For example, with a header, body
                        // index 2 is notified at position 3.
                        adapter.notifyItemChanged((adapter.hasHeader() ? 1 : 0) + i);
                    }
                    // Returns after a match even when the flag already matched, so no redraw
                    // happens.
                    return;
                }
            }
        }
    }
}
