/*
 * Lists a customer's orders in a vertical RecyclerView with 8dp dividers, paging through
 * VipCustomerOrderLoader. onCreateView reads the customer id, sets up the list and requests the
 * first page. When the list scrolls near its end, the adapter requests the next page while the
 * loader still reports more. Loader results reach orderListener, whose append flag chooses between
 * replacing the list and adding to it. The empty view starts in its loading state, is hidden once
 * data arrives, and returns as an empty-orders picture or as a retry prompt when the first page
 * fails.
 */
package com.valsaro.xdian.vip.detail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.MineBexListHelper;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.detail.adapter.CustomerOrderAdapter;
import com.valsaro.xdian.vip.detail.model.VipCustomerOrder;
import com.valsaro.xdian.vip.detail.model.VipCustomerOrderData;
import com.valsaro.xdian.vip.detail.presenter.OrderLoadCallback;
import com.valsaro.xdian.vip.detail.presenter.VipCustomerOrderLoader;
import com.valsaro.xdian.xsdk.view.DividerItemDecoration;

import java.util.ArrayList;

public class VipCustomerOrderListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private EmptyView emptyView;

    private CustomerOrderAdapter adapter;
    private VipCustomerOrderLoader orderLoader;

    private String customerId;
    private int itemSpacing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.vip_fragment_member_order_list_layout, container, false);

        recyclerView = (RecyclerView) mFragmentView.findViewById(R.id.vip_member_order_recycler);
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.empty_view);

        // Converted from dp once, so the gap between items scales with screen density.
        itemSpacing = DisplayUtils.dip2px(8.0F);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), itemSpacing));

        orderLoader = new VipCustomerOrderLoader(orderListener);
        // Requires fragment arguments holding "customer_id"; the id is reused for every page
        // request.
        customerId = getArguments().getString("customer_id");
        initRecyclerView();
        loadFirstPage();

        return mFragmentView;
    }

    private void initRecyclerView() {
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(lm);
        // Lets the list take part in nested scrolling with an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(true);

        adapter = new CustomerOrderAdapter(getActivity(), new ArrayList<>());
        // Paging goes through the loader: canLoadMore mirrors its hasMore flag, and type 1 makes
        // the loader continue from its stored next page.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return orderLoader.hasMore();
            }

            @Override
            public void onLoadMore() {
                orderLoader.loadPage(customerId, 1);
            }
        });
        adapter.setFootViewProvider(new MineBexListHelper.FootViewProvider() {
            // An empty order list shows no completed footer under the empty-state image.
            @Override
            public boolean isVisible() {
                return !adapter.isEmpty();
            }

            @Override
            public View createView(Context mContext, ViewGroup parent) {
                return LayoutInflater.from(mContext).inflate(R.layout.xsdk_recycle_item_completed_foot, parent, false);
            }
        });
        recyclerView.setAdapter(adapter);
        emptyView.showLoading();
    }

    private void showOrders(VipCustomerOrderData orderData) {
        // Clearing the items and the footer first makes a first-page load or a retry replace the
        // current list instead of adding to it.
        adapter.getData().clear();
        adapter.removeFooter();

        // The loader has already copied has_more from this response before it calls back, so the
        // adapter receives the up-to-date flag.
        adapter.setOrderData(orderData, true, orderLoader.hasMore());
        adapter.onLoadSuccess();
    }

    private void appendOrders(VipCustomerOrderData orderData) {
        adapter.setOrderData(orderData, false, orderLoader.hasMore());
        adapter.onLoadSuccess();
    }

    private OrderLoadCallback orderListener = new OrderLoadCallback() {
        @Override
        public void onOrderLoaded(VipCustomerOrder order, boolean append) {
            // Any successful response hides the loading or failure state before the list is
            // updated.
            if (emptyView.getVisibility() == View.VISIBLE)
                emptyView.setVisibility(View.GONE);
            if (append) {
                appendOrders(order.mVipCustomerOrderData);
            } else {
                showOrders(order.mVipCustomerOrderData);
                // A customer with no orders gets the empty state over the blank list.
                if (isOrdersEmpty(order.mVipCustomerOrderData)) {
                    emptyView.showWithImage(R.drawable.empty_order, R.string.xsdk_empty_trade_product_empty, -1, -1, null);
                }
            }
        }

        @Override
        public void onLoadFinished(boolean append) {

        }

        @Override
        public void onLoadFailed(boolean append) {
            // A failed append keeps the loaded orders and lets the adapter show its error footer.
            // A failed first page restores the empty view with a retry that reloads from page 1.
            if (append) {
                adapter.onLoadError();
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.showLoadFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyView.showLoading();
                        loadFirstPage();
                    }
                });
            }
        }
    };

    private boolean isOrdersEmpty(VipCustomerOrderData orderData) {
        // A missing data object, a missing list and an empty list are treated alike, so each of
        // them shows the empty-orders image.
        return orderData == null || orderData.mVipCustomerOrderDetails == null
                || orderData.mVipCustomerOrderDetails.isEmpty();
    }

    private void loadFirstPage() {
        orderLoader.loadPage(customerId, 0);
    }
}
