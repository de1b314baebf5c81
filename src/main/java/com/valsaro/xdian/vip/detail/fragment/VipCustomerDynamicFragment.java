/*
 * Shows a customer's activity feed in a vertical RecyclerView and fills the customer header views
 * in the host activity from the same response. onCreateView reads the customer id, builds the
 * views and asks DynamicPresenter for the first page with type 0. When the list scrolls near its
 * end, the adapter asks for the next page with type 1. The presenter reports back through
 * dynamicListener, whose append flag chooses between replacing the list with showData and adding
 * to it with appendData. The empty view shows loading at first, is hidden when data arrives, and
 * comes back with a retry action if the first page fails.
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
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.detail.adapter.VipDynamicAdapter;
import com.valsaro.xdian.vip.detail.model.VipCustomerInfo;
import com.valsaro.xdian.vip.detail.viewholder.CustomerHeaderHolder;
import com.valsaro.xdian.vip.detail.viewholder.CustomerInfoBinder;
import com.valsaro.xdian.vip.home.model.VipDynamic;
import com.valsaro.xdian.vip.home.presenter.DynamicCallback;
import com.valsaro.xdian.vip.home.presenter.DynamicPresenter;

import java.util.ArrayList;

/**
 * 会员 - 动态
 */
public class VipCustomerDynamicFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private EmptyView emptyView;

    private VipDynamicAdapter adapter;
    private DynamicPresenter dynamicLoader;

    private ViewGroup infoContainer;
    private CustomerHeaderHolder customerInfoPresenter;
    private CustomerInfoBinder customerInfoBinder;

    private String customerId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.vip_fragment_member_dynamic_layout, container, false);
        recyclerView = (RecyclerView) mFragmentView.findViewById(R.id.vip_member_dynamic_recycler);
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.empty_view);

        dynamicLoader = new DynamicPresenter(dynamicListener);

        // The fragment must be created with arguments that hold "customer_id"; without arguments
        // this line throws. The same id is reused for every page request.
        customerId = getArguments().getString("customer_id");

        initPresenters();
        initRecyclerView();

        loadFirstPage();

        return mFragmentView;
    }

    private void initPresenters() {
        // Looked up in the activity rather than in mFragmentView, so the host activity's layout
        // must contain this container. It is only used when a response carries customer info.
        infoContainer = (ViewGroup) getActivity().findViewById(R.id.vip_member_info_detail_container);
        customerInfoPresenter = new CustomerHeaderHolder(getActivity());
        customerInfoBinder = new CustomerInfoBinder(getActivity());
    }

    private void initRecyclerView() {
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(lm);
        adapter = new VipDynamicAdapter(getActivity(), new ArrayList<>());
        // The adapter checks canLoadMore before calling onLoadMore, so paging stops once the
        // presenter reports no more pages; type 1 marks the request as an append.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return dynamicLoader.getHasMore();
            }

            @Override
            public void onLoadMore() {
                dynamicLoader.loadDynamic(customerId, 1);
            }
        });
        adapter.setFootViewProvider(new MineBexListHelper.FootViewProvider() {
            @Override
            public boolean isVisible() {
                // The completed footer stays hidden while the list has no items, so an empty feed
                // shows no end marker.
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

    private void showData(VipDynamic.Data data) {
        // Clearing the items and the footer first makes a first-page load, including a retry,
        // replace what is shown instead of adding to it.
        adapter.getData().clear();
        adapter.removeFooter();

        // Passes true here and false in appendData. hasMore is read from the presenter at the
        // moment this response is handled.
        adapter.setDynamicData(data, true, dynamicLoader.getHasMore());
        adapter.onLoadSuccess();

        // Customer details are bound only on this first-page path; appends never rebind the
        // header.
        VipCustomerInfo info = data.mVipCustomerInfo;
        if (info != null) {
            customerInfoPresenter.bind(info);
            customerInfoBinder.bindInfo(infoContainer, info);
        }
    }

    private void appendData(VipDynamic.Data data) {
        adapter.setDynamicData(data, false, dynamicLoader.getHasMore());
        adapter.onLoadSuccess();
    }

    private DynamicCallback dynamicListener = new DynamicCallback() {
        @Override
        public void onDynamicLoaded(VipDynamic dynamic, boolean append) {
            if (dynamic.mData != null) {
                if (emptyView.getVisibility() == View.VISIBLE)
                    emptyView.setVisibility(View.GONE);

                if (append) {
                    appendData(dynamic.mData);
                } else {
                    showData(dynamic.mData);
                    isDataEmpty(dynamic.mData);
                }
            }
        }

        @Override
        public void onDynamicComplete(boolean append) {

        }

        @Override
        public void onDynamicFailed(boolean append) {
            // A failed append keeps the loaded items and lets the adapter show its error footer. A
            // failed first page brings back the empty view with a retry that starts again from
            // page 0.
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

    private boolean isDataEmpty(VipDynamic.Data data) {
        return data.mVipDynamicDatas == null || data.mVipDynamicDatas.isEmpty();
    }

    private void loadFirstPage() {
        dynamicLoader.loadDynamic(customerId, 0);
    }
}
