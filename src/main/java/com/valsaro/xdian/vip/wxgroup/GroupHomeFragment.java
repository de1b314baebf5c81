/*
 * Shows a pull-to-refresh list of group items between a top bar and a bottom bar, with
 * GroupHomePresenter supplying the data. onCreate builds the presenter and adapter and registers
 * with EventBus; onCreateView binds the views and builds the bar modules; onActivityCreated starts
 * the first load. The presenter answers through viewCallback, which switches the EmptyView between
 * its loading, empty and failed states and passes data to topBarModule, bottomBarModule and the
 * adapter. A reload can also come from pull-down, from the retry button in the failed state, or
 * from an IntHolder event.
 */
package com.valsaro.xdian.vip.wxgroup;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.MineBexListHelper;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.holder.IntHolder;
import com.valsaro.xdian.vip.wxgroup.adapter.HomeAdapter;
import com.valsaro.xdian.vip.wxgroup.model.GroupListModel;
import com.valsaro.xdian.vip.wxgroup.module.BottombarModule;
import com.valsaro.xdian.vip.wxgroup.module.TopbarModule;
import com.valsaro.xdian.xsdk.base.XBaseFragment;
import com.valsaro.xdian.xsdk.util.AdRouter;

import de.greenrobot.event.EventBus;

@PageTrack(name = "我的微信群")
public class GroupHomeFragment extends XBaseFragment {

    /**
     * ButterKnife.bind fills these fields in onCreateView; they are null before that.
     */
    @BindView(R.id.rv_list)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    @BindView(R.id.view_topbar_container)
    View mViewTopbar;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.view_bottom_container)
    View mViewBottomContainer;

    private HomeAdapter adapter;
    private GroupHomePresenter presenter;

    private BottombarModule bottomBarModule;
    private TopbarModule topBarModule;


    /**
     * Each callback uses views and modules created in onCreateView, so it has to run after that
     * point.
     */
    private GroupHomePresenter.GroupHomeCallback viewCallback = new GroupHomePresenter.GroupHomeCallback() {

        @Override
        public void onEmptyData() {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.showWithImage(R.drawable.empty_ask, -1, R.string.vip_group_empty_title, R.string.vip_group_empty_btn_text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = String.format("%s://%s", HBRouter.URL_SCHEME, "bx/vip/group_product_list");
                    AdRouter.openRoute(url, getContext());
                }
            });
        }

        @Override
        public void onDataLoaded(GroupListModel.Data data) {
            mEmptyView.setVisibility(View.GONE);
            bottomBarModule.bindData(data.mBottomBarModels);
            topBarModule.bindData(data);
            adapter.updateItems(data.mItems);
        }

        @Override
        public void onTopBarData(GroupListModel.Data data) {
            topBarModule.bindData(data);
            if (GroupFirstShowHelper.isFirstShow()) {
                GroupFirstShowHelper.markFirstShown();
                topBarModule.tipCLick();
            }
        }

        @Override
        public void onRequestFinish() {
            dismissLoadingDialog();
            mPullToRefreshRecyclerView.onRefreshComplete();
        }

        @Override
        public void onError() {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.showLoadFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEmptyView.showLoading();
                    presenter.refresh();
                }
            });
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new GroupHomePresenter(this, viewCallback);
        adapter = new HomeAdapter(getContext());
        // canLoadMore returns false, so paging is off and the whole list comes from one request.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return false;
            }

            @Override
            public void onLoadMore() {

            }
        });
        // The footer provider reports itself as visible unconditionally and inflates the
        // completed-footer layout.
        adapter.setFootViewProvider(new MineBexListHelper.FootViewProvider() {

            @Override
            public boolean isVisible() {
                return true;
            }

            @Override
            public View createView(Context context, ViewGroup parent) {
                return LayoutInflater.from(context)
                        .inflate(R.layout.xsdk_recycle_item_completed_foot, parent, false);
            }

        });

        // The guard prevents a second registration of the same subscriber, which greenrobot
        // EventBus rejects with an exception; onDestroy uses the same isRegistered check before
        // unregistering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.vip_fragment_group_home, container, false);
        // Binding must come before initRecyclerView, which uses the bound views.
        ButterKnife.bind(this, mFragmentView);
        initRecyclerView();
        return mFragmentView;
    }

    private void initRecyclerView() {
        // The screen starts in the loading state; the presenter's callbacks later replace it with
        // data, the empty state or the failed state.
        mEmptyView.showLoading();
        //默认单列效果
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView refreshView = mPullToRefreshRecyclerView.getRefreshableView();
        refreshView.setLayoutManager(layoutManager);
        refreshView.setAdapter(adapter);
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                presenter.refresh();
            }
        });

        // The modules are built here rather than in onCreate because they need the bound container
        // views.
        bottomBarModule = new BottombarModule(getContext(), mViewBottomContainer);
        topBarModule = new TopbarModule(getFragmentManager(), getContext(), mViewTopbar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load after onCreateView, so the views and modules the callbacks use
        // already exist.
        presenter.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Lets the presenter queue its request through this fragment's request queue.
     */
    public void addRequest(BaseApiRequest request) {
        addRequestToQueue(request);
    }

    /**
     * EventBus delivers IntHolder posts here on the main thread, matching by method name. Values
     * 0, 1 and 2 trigger a reload under a loading dialog, which onRequestFinish dismisses; other
     * values and null are ignored.
     */
    public void onEventMainThread(IntHolder intHolder) {
        if (intHolder != null && (intHolder.value == 0
                || intHolder.value == 1
                || intHolder.value == 2)) {
            showLoadingDialog();
            presenter.refresh();
        }
    }
}
