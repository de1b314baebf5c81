/*
 * Drives the VIP home screen: a pull-to-refresh RecyclerView whose header holds the sections
 * filled from home data and whose body lists shop dynamics, loaded page by page. Loading runs in
 * two stages. HomePresenter reports to dataListener, which gives the data to the section container
 * and then asks ShopDynamicPresenter for the first page. Those results come back through
 * dynamicListener into the adapter. A pull-down refresh, the retry button after a failure, and a
 * ShopInfoEvent carrying shop info all restart through loadVipData.
 */
package com.valsaro.xdian.vip.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.MineBexListHelper;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.analyse.annotations.TrackField;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.home.adapter.VipDynamicDataAdapter;
import com.valsaro.xdian.vip.home.model.VipData;
import com.valsaro.xdian.vip.home.model.VipDynamic;
import com.valsaro.xdian.vip.home.model.VipDynamicData;
import com.valsaro.xdian.vip.home.presenter.DynamicCallback;
import com.valsaro.xdian.vip.home.presenter.HomeCallback;
import com.valsaro.xdian.vip.home.presenter.HomePresenter;
import com.valsaro.xdian.vip.home.presenter.HomeSectionContainer;
import com.valsaro.xdian.vip.home.presenter.ShopDynamicPresenter;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.event.ShopInfoEvent;
import com.valsaro.xdian.xsdk.util.StatusBarUtils;
import com.valsaro.xdian.xsdk.view.XshopPtrLoadingLayout;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

@PageTrack(name = "会员", track = true)
public class VipHomeFragment extends BaseFragment {

    private HomePresenter homePresenter;
    private ShopDynamicPresenter dynamicPresenter;
    //头部板块的view分发器
    private HomeSectionContainer bannerPresenter;

    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    private EmptyView emptyView;

    private VipDynamicDataAdapter dynamicAdapter;

    /**
     * Read once in onCreate from the current account's shop and reported as the shop_code field of
     * page tracking.
     */
    @TrackField(key = "shop_code")
    String shopCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopCode = BxAccount.getCurrentShop().shop_code;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.vip_fragment, container, false);
        // The presenters must exist before loadVipData runs below, and the refresh and load-more
        // listeners wired in initViews call them later.
        homePresenter = new HomePresenter(dataListener);
        dynamicPresenter = new ShopDynamicPresenter(dynamicListener);
        initViews();
        loadVipData();
        // The check avoids registering the same fragment twice when its view is created again; the
        // matching unregister happens in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The empty view starts in its loading state while the request started in onCreateView
        // runs; onHomeDataLoaded hides it.
        emptyView.showLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The dynamic list is requested only after home data arrives, so a home failure never starts a
     * dynamic load.
     */
    private HomeCallback dataListener = new HomeCallback() {
        @Override
        public void onHomeDataLoaded(VipData data) {
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
            //分发头部板块数据
            bannerPresenter.dispatchData(data);

            //加载下面动态列表
            dynamicPresenter.loadDynamic(0);
        }

        @Override
        public void onRequestComplete() {

        }

        @Override
        public void onHomeDataFailed() {
            // No dynamic request follows a failure, so the refresh is ended here, and the empty
            // view covers the list with a retry that reruns the whole load.
            refreshView.onRefreshComplete();
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showLoadFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyView.showLoading();
                    loadVipData();
                }
            });
        }
    };

    /**
     * The isLoadMore flag from the presenter tells first-page results, which replace the rows,
     * apart from later pages, which are appended.
     */
    private DynamicCallback dynamicListener = new DynamicCallback() {
        @Override
        public void onDynamicLoaded(VipDynamic data, boolean isLoadMore) {
            if (isLoadMore) {
                // Load-more results are checked at each level; if any level is null, nothing is
                // added and the list stays as it was.
                if (data != null && data.mData != null && data.mData.mVipDynamicDatas != null) {
                    dynamicAdapter.getData().addAll(data.mData.mVipDynamicDatas);
                    dynamicAdapter.notifyDataSetChanged();
                }
            } else {
                // setData rebuilds the rows as a header followed by either these dynamics or one
                // empty-state row.
                dynamicAdapter.setData(data.mData);
            }
        }


        @Override
        public void onDynamicComplete(boolean isLoadMore) {
            // Load-more completion goes to the adapter's footer logic, and first-page completion
            // ends the pull-to-refresh.
            if (isLoadMore) {
                dynamicAdapter.onLoadSuccess();
            } else {
                refreshView.onRefreshComplete();
            }
        }

        @Override
        public void onDynamicFailed(boolean isLoadMore) {
            // Only load-more failures are reported, through the adapter's error state.
            if (isLoadMore) {
                dynamicAdapter.onLoadError();
            }
        }
    };

    /**
     * Sets up the refresh header, the RecyclerView and the adapter. The later data callbacks write
     * into these fields, so this must run before any load completes.
     */
    private void initViews() {
        refreshView = (PullToRefreshRecyclerView) mFragmentView.findViewById(R.id.vip_home_recycler);
        XshopPtrLoadingLayout loadingLayout = new XshopPtrLoadingLayout(getActivity(),
                PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null);
        loadingLayout.setGradientPullBg();
        loadingLayout.setLoadingWhite();
        refreshView.setHeaderLayout(loadingLayout);
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.empty_view);

        recyclerView = refreshView.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The sections sit in a plain vertical LinearLayout that becomes the adapter's header
        // view, so they scroll together with the dynamic list.
        LinearLayout header = new LinearLayout(getActivity());
        header.setOrientation(LinearLayout.VERTICAL);

        //创建头部板块的view分发器
        bannerPresenter = new HomeSectionContainer(getActivity(), header);
        bannerPresenter.addSections();

        //实例化动态adapter
        dynamicAdapter = new VipDynamicDataAdapter(getActivity(), new ArrayList<VipDynamicData>());
        dynamicAdapter.setHeaderView(header);

        //recyclerview的刷新监听
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadVipData();
            }
        });

        // canLoadMore defers to the presenter's paging state, and onLoadMore passes 1 to
        // loadDynamic, while the first page after home data uses 0.
        dynamicAdapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return dynamicPresenter.getHasMore();
            }

            @Override
            public void onLoadMore() {
                dynamicPresenter.loadDynamic(1);
            }
        });

        // The bottom view is shown only while the adapter is not empty.
        dynamicAdapter.setFootViewProvider(new MineBexListHelper.FootViewProvider() {
            @Override
            public boolean isVisible() {
                return !dynamicAdapter.isEmpty();
            }

            @Override
            public View createView(Context context, ViewGroup container) {
                return LayoutInflater.from(context).inflate(R.layout.vip_dynamic_bottom_view_layout, container,
                        false);
            }
        });
        recyclerView.setAdapter(dynamicAdapter);

        //设置status bar 颜色
        StatusBarUtils.setStatusBarColor(mFragmentView, R.drawable.vip_home_header_bg);
    }

    /**
     * Single entry point for a full reload: home data first, then the dynamic list through
     * dataListener.
     */
    private void loadVipData() {
        homePresenter.loadHome();
    }

    //店铺信息变更触发
    public void onEventMainThread(ShopInfoEvent event) {
        // EventBus calls this on the main thread because of the method name; events without
        // shopInfo are ignored.
        if (event != null && event.shopInfo != null) {
            loadVipData();
        }
    }
}
