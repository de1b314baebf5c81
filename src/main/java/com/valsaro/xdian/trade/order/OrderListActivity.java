/*
 * Shows the current shop's orders in a pull-to-refresh list with status tabs on top.
 * OrderListPresenter does the paging, and the activity reacts through presenterListener by filling
 * the adapter, toggling the empty view and ending refresh or load-more states. Switching tabs sets
 * the presenter's filter and reloads, and EventBus refresh or update events also trigger a reload.
 * The adapter asks the presenter whether more pages exist, both to start loading more and to show
 * the completed footer. The presenter is released and the bus unregistered in onDestroy.
 */
package com.valsaro.xdian.trade.order;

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
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.order.adapter.OrderItemAdapter;
import com.valsaro.xdian.trade.order.model.OrderItemModel;
import com.valsaro.xdian.trade.order.model.OrderStatus;
import com.valsaro.xdian.trade.common.OrderStatusConfig;
import com.valsaro.xdian.trade.shared.OrderListRefreshEvent;
import com.valsaro.xdian.trade.shared.OrderUpdateEvent;
import com.valsaro.xdian.trade.view.OrderBarView;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.xdian.xsdk.config.ConfigManager;

import de.greenrobot.event.EventBus;

import java.util.List;

@Router(value = "bx/trade/order_manager", bundleName = "Trade")
public class OrderListActivity extends BaseActivity {

    @BindView(R.id.obv)
    OrderBarView mObv;

    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    @BindView(R.id.rv_list)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;

    private OrderListPresenter orderPresenter;
    private OrderItemAdapter orderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_activity_mine_order);
        ButterKnife.bind(this);
        setCenterTitle("我的订单");

        // initPresenter must run before initViews, which passes the first tab's filter to the
        // presenter; loadOrders comes last so the first request already carries that filter.
        initPresenter();
        initViews();
        loadOrders();

        // Guarded so the activity is registered with the bus only once.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release drops the presenter's view, so replies arriving after destruction no longer
        // touch these views.
        if (orderPresenter != null) {
            orderPresenter.release();
        }
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initPresenter() {
        orderPresenter = new OrderListPresenter(presenterListener);
        orderAdapter = new OrderItemAdapter(this);
        // Load-more triggers and the end-of-list footer both follow the presenter's hasMore flag:
        // the footer is shown exactly when no further page can be loaded.
        orderAdapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return orderPresenter.canLoadMore();
            }

            @Override
            public void onLoadMore() {
                orderPresenter.loadMore();
            }
        });
        orderAdapter.setFootViewProvider(new MineBexListHelper.FootViewProvider() {
            @Override
            public boolean isVisible() {
                return !orderPresenter.canLoadMore();
            }

            @Override
            public View createView(Context context, ViewGroup parent) {
                return   LayoutInflater.from(context).inflate(R.layout.xsdk_recycle_item_completed_foot, parent, false);
            }
        });
    }

    private void initViews() {
        // With no OrderStatusConfig available, the tabs fall back to the default categories.
        OrderStatusConfig config = ConfigManager.getInstance().getConfig(OrderStatusConfig.class);
        List<OrderStatus> status = (config == null) ?
                OrderStatusConfig.loadDefaultCategories() : config.getCategories();

        // bindTabs returns the filter of the initially selected tab, which becomes the presenter's
        // starting filter.
        String filter = mObv.bindTabs(status, orderBarListener);
        orderPresenter.setFilter(filter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView recyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(orderAdapter);

        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadOrders();
            }
        });
        // The empty view shows a loading state until the first result or error arrives.
        mEmptyView.showLoading();
    }

    /**
     * Either bus event reloads from the first page with the current filter; greenrobot EventBus
     * calls onEventMainThread methods on the main thread.
     */
    public void onEventMainThread(OrderListRefreshEvent event) {
        if (event == null) {
            return;
        }
        loadOrders();
    }

    public void onEventMainThread(OrderUpdateEvent event) {
        if (event == null) {
            return;
        }
        loadOrders();
    }

    private OrderBarView.OnTabSelectListener orderBarListener = new OrderBarView.OnTabSelectListener() {
        @Override
        public void onTabSelected(OrderStatus orderStatus) {
            // The filter changes before the reload so the new request asks only for the selected
            // status.
            orderPresenter.setFilter(orderStatus.status);
            refreshWithLoading();
        }
    };

    private OrderListPresenter.OrderListView presenterListener = new OrderListPresenter.OrderListView() {
        @Override
        public void onLoadStart() { }

        @Override
        public void onLoadFinished(boolean isRefresh) {
            // Runs for both refreshes and load-more; a refresh ends the pull-to-refresh animation,
            // while a next-page load tells the adapter that the load finished.
            dismissLoadingDialog();
            if (isRefresh) {
                mPullToRefreshRecyclerView.onRefreshComplete();
            } else {
                orderAdapter.onLoadSuccess();
            }
        }

        @Override
        public void showEmpty() {
            mEmptyView.showWithImage(R.drawable.empty_order,R.string.xsdk_empty_trade_product_empty, -1, -1, null);
        }

        @Override
        public void appendOrders(List<OrderItemModel> items, boolean isRefresh) {
            // A refresh replaces the whole list and a next-page load appends to it; in both cases
            // the empty view is hidden once orders arrive.
            if (isRefresh) {
                orderAdapter.replaceItems(items);
            } else {
                orderAdapter.addData(items);
            }
            if (mEmptyView.getVisibility() == View.VISIBLE) {
                mEmptyView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadError(boolean isRefresh) {
            // A failed refresh shows a failure state in the empty view whose retry reloads and
            // shows loading again; a failed next page is reported only to the adapter, keeping the
            // orders already loaded.
            if (isRefresh) {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showLoadFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadOrders();
                        mEmptyView.showLoading();
                    }
                });
            } else {
                orderAdapter.onLoadError();
            }
        }
    };

    private void loadOrders() {
        orderPresenter.reload();
    }

    private void refreshWithLoading() {
        // A loading dialog appears only when the empty view is not visible; onLoadFinished
        // dismisses it.
        if (mEmptyView.getVisibility() != View.VISIBLE) {
            showLoadingDialog();
        }
        orderPresenter.reload();
    }
}
