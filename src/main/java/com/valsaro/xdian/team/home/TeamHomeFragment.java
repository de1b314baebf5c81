/*
 * Team home screen: a pull-to-refresh list with a header built by HomeHeaderManager, plus a second
 * tab view in a container over the list whose visibility follows the manager's scroll tracking.
 * TeamHomeLoader fetches pages and reports through HomeDataCallback. That callback hides the
 * full-screen EmptyView, replaces or appends adapter items, adds an empty-page row, or shows a
 * retry view. Loads start on view creation, on pull-down, on a tab choice (event 3), on a
 * ShopInfoEvent, and on each visible resume after the first. The header manager receives every
 * loaded model.
 */
package com.valsaro.xdian.team.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.MineBexListHelper;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.analyse.annotations.TrackField;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.team.R;
import com.valsaro.xdian.team.R2;
import com.valsaro.xdian.team.common.callback.TeamDataCallback;
import com.valsaro.xdian.team.common.callback.TeamTabCallback;
import com.valsaro.xdian.team.home.adapter.TeamHomeAdapter;
import com.valsaro.xdian.team.home.manager.HomeHeaderManager;
import com.valsaro.xdian.team.home.manager.TeamHomeLoader;
import com.valsaro.xdian.team.home.model.EmptyViewModel;
import com.valsaro.xdian.team.home.model.TeamHomeModel;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.base.XBaseFragment;
import com.valsaro.xdian.xsdk.event.ShopInfoEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@PageTrack(name = "团队", trackPv = true, trackDuration = true)
public class TeamHomeFragment extends XBaseFragment implements TeamTabCallback {

    @BindView(R2.id.pull_to_refresh_rv)
    PullToRefreshRecyclerView mPullToRefreshRv;
    @BindView(R2.id.team_home_title)
    TextView mTeamHomeTitle;
    @BindView(R2.id.team_home_tab_info_container)
    FrameLayout mTeamHomeTabInfoContainer;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;

    /**
     * Set in onCreate from the current shop; the TrackField annotation reports it under the key
     * shop_code.
     */
    @TrackField(key = "shop_code")
    String shopCode;

    /**
     * Created in onCreate, before any view exists. All list loads go through it, tagged with a
     * LOAD_ flag that comes back in onDataLoaded.
     */
    private TeamHomeLoader loader;

    private Unbinder unbinder;

    // 是否已经执行过onResume
    private boolean hasResumed;

    /**
     * Created in onCreate so its load-more and footer hooks are in place before onCreateView
     * attaches it to the RecyclerView.
     */
    private TeamHomeAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * Built in initViews. Its onLayoutReady defers both the scroll listener and the empty-page row
     * until layout is done.
     */
    private HomeHeaderManager tabManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getCurrentShop is dereferenced without a check, so a current shop must exist when the
        // fragment is created.
        shopCode = BxAccount.getCurrentShop().shop_code;
        loader = new TeamHomeLoader(this, new HomeDataCallback());
        adapter = new TeamHomeAdapter(getContext());
        // Load-more asks the loader whether more pages exist and, if so, requests LOAD_MORE.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return loader.isHasMore();
            }

            @Override
            public void onLoadMore() {
                loader.load(TeamHomeLoader.LOAD_MORE);
            }
        });

        adapter.setFootViewProvider(new MineBexListHelper.FootViewProvider() {

            @Override
            public boolean isVisible() {
                // This is the inverse of canLoadMore, so the completed footer appears only once
                // the loader reports no further pages.
                return !loader.isHasMore();
            }

            @Override
            public View createView(Context context, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.xsdk_recycle_item_completed_foot, parent, false);
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.team_home_fragment, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, mFragmentView);

        // initViews must follow binding because it reads the bound views.
        initViews();

        // The EmptyView spinner covers the first load. onDataLoaded hides it, and showLoading
        // skips its dialog while it is visible.
        mEmptyView.showLoading();
        loader.load(TeamHomeLoader.LOAD_FIRST);

        // The check prevents a second register when the view is recreated; onDestroyView undoes
        // the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return mFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // hasResumed skips the first resume, since onCreateView already started LOAD_FIRST. Later
        // resumes while visible send LOAD_REFRESH, which onDataLoaded handles like a first load.
        if (isVisible() && hasResumed) {
            loader.load(TeamHomeLoader.LOAD_REFRESH);
        }

        hasResumed = true;
    }

    private void initViews() {
        mTeamHomeTitle.setText("团队");
        mPullToRefreshRv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {

            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down restarts from LOAD_FIRST. The refresh indicator is completed only once
                // the list or the empty row is in place.
                loader.load(TeamHomeLoader.LOAD_FIRST);
            }
        });
        recyclerView = mPullToRefreshRv.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        tabManager = new HomeHeaderManager(getContext());
        // The header is built with this fragment passed in, then set as the adapter's header row.
        View headerView = tabManager.buildHeader(this);
        adapter.setHeaderView(headerView);

        // The second tab view goes into the container over the list. The scroll listener and tab
        // choices then drive its visibility.
        View tabView = tabManager.getSecondTabView();
        if (tabView != null) {
            mTeamHomeTabInfoContainer.addView(tabView);
        }

        recyclerView.setAdapter(adapter);

        // The listener is added only after layout is ready, because it reads the first tab view's
        // Y position.
        tabManager.onLayoutReady(new HomeHeaderManager.LayoutCallback() {

            @Override
            public void onReady() {
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        View tabView = tabManager.getFirstTabView();
                        if (tabView != null) {
                            // The in-list tab's current Y and this scroll's dy go to
                            // accumulateScroll. The outer container is shown while it reports
                            // overscroll and hidden otherwise.
                            boolean isOverscroll = tabManager.accumulateScroll(tabView.getY(), dy);
                            if (isOverscroll) {
                                mTeamHomeTabInfoContainer.setVisibility(View.VISIBLE);
                            } else {
                                mTeamHomeTabInfoContainer.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Exposes the inherited addRequestToQueue to code holding this fragment.
     */
    public void addRequest(BaseApiRequest request) {
        addRequestToQueue(request);
    }

    /**
     * Showing is skipped while the EmptyView is visible, because that view carries its own loading
     * or failure state. Hiding always dismisses.
     */
    public void showLoading(boolean isShow) {
        if (isShow) {
            if (mEmptyView.getVisibility() != View.VISIBLE) {
                showLoadingDialog();
            }
        } else {
            dismissLoadingDialog();
        }
    }

    /**
     * 添加空页面
     * @param homeModel
     */
    private void addEmptyModel(final TeamHomeModel homeModel) {
        // Deferred until layout is ready because the row height is computed from measured view
        // heights.
        tabManager.onLayoutReady(new HomeHeaderManager.LayoutCallback() {

            @Override
            public void onReady() {
                List dataList = new ArrayList<>();
                EmptyViewModel emptyViewModel = new EmptyViewModel();
                emptyViewModel.mNeZha = homeModel.getNeZha();
                emptyViewModel.mBxShareInfo = homeModel.mBxShareInfo;
                // The row fills the space under the title and the header container. For example, a
                // 1920 px fragment with a 150 px title and a 600 px container gives 1920 - 150 -
                // 600 = 1170 px.
                emptyViewModel.mEmptyViewHeight = mFragmentView.getHeight() - mTeamHomeTitle.getHeight() - tabManager.getContainer().getHeight();
                dataList.add(emptyViewModel);
                // The adapter was already cleared in onDataLoaded, so this row becomes the only
                // list item after the header.
                adapter.addData(dataList);
                mPullToRefreshRv.onRefreshComplete();
            }
        });
    }

    @Override
    public String getTitle() {
        return loader.getOrderName();
    }

    @Override
    public String getSubtitle() {
        return loader.getOrderType();
    }

    @Override
    public void dispatchEvent(int event, Object... args) {
        // Only event 3 is handled, a tab choice. args[0] must be the new order name and args[1]
        // the order type, both Strings. Other events are ignored.
        switch (event) {
            case 3:
                // Scroll tracking is reset, the list scrolls to the top and the outer tab is
                // hidden, so the pinned tab state starts fresh for the new list.
                tabManager.resetScroll();
                recyclerView.smoothScrollToPosition(0);
                mTeamHomeTabInfoContainer.setVisibility(View.GONE);
                // The page returns to 1 before LOAD_FIRST runs with the new sort values.
                // showLoading(true) then opens a dialog unless the EmptyView is showing.
                loader.setPage(1);
                loader.setOrderName((String) args[0]);
                loader.setOrderType((String) args[1]);
                loader.load(TeamHomeLoader.LOAD_FIRST);
                showLoading(true);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in onCreateView, which runs again if the view is
        // recreated.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clears the ButterKnife-bound view fields set in onCreateView.
        unbinder.unbind();
    }

    /**
     * EventBus delivers ShopInfoEvent on the main thread through this method name. Events without
     * shop info are ignored; otherwise the list reloads from the first page.
     */
    public void onEventMainThread(ShopInfoEvent event) {
        if (event == null || event.shopInfo == null) {
            return;
        }
        if (loader != null) {
            loader.load(TeamHomeLoader.LOAD_FIRST);
        }
    }

    /**
     * Receives loader results for the fragment and works directly on its view fields and adapter.
     */
    private class HomeDataCallback implements TeamDataCallback<TeamHomeModel> {

        @Override
        public void onDataLoaded(TeamHomeModel data, int flag) {
            // Any successful load hides the full-screen EmptyView, whichever flag it carries.
            if (mEmptyView.getVisibility() == View.VISIBLE) {
                mEmptyView.setVisibility(View.GONE);
            }
            // The header manager gets every model, including load-more pages.
            tabManager.bindModel(data);
            // LOAD_FIRST and LOAD_REFRESH both replace the list. A null or empty mList adds the
            // empty-page row instead, and refresh completion then waits for that deferred step.
            if (flag == TeamHomeLoader.LOAD_FIRST || flag == TeamHomeLoader.LOAD_REFRESH) {
                adapter.clearData();
                if (data.mList == null || data.mList.isEmpty()) {
                    addEmptyModel(data);
                } else {
                    adapter.updateItems(data.mList, data.mCount);
                    mPullToRefreshRv.onRefreshComplete();
                }
            } else if (flag == TeamHomeLoader.LOAD_MORE) {
                // Load-more appends only when a list is present, but always calls onLoadSuccess,
                // even for a null page.
                if (data.mList != null) {
                    adapter.addData(data.mList);
                }
                adapter.onLoadSuccess();
            }
        }

        @Override
        public void onEmptyChanged(int flag, boolean isEmpty) {
            // Only isEmpty true is acted on. The EmptyView shows a failure state whose click
            // brings back the spinner and retries LOAD_FIRST. False leaves the views unchanged.
            if (isEmpty) {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showLoadFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEmptyView.showLoading();
                        loader.load(TeamHomeLoader.LOAD_FIRST);
                    }
                });
            }
        }
    }
}
