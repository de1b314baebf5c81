/*
 * Staff detail screen that shows a header built by StaffDetailViewManager above a paged sales
 * list, fed by StaffSalesLoader through ListDataCallback. The staff uid comes from the hosting
 * activity's intent extra. onCreate builds the loader and adapter, onCreateView binds the views
 * and wires the header and pull-to-refresh, and onActivityCreated starts the first-page load.
 * Pull-to-refresh and retry reload the first page, a period change or an EventBus event refreshes,
 * and the adapter's auto load-more asks for the next page while the loader reports more.
 */
package com.valsaro.xdian.team.stuff;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.valsaro.xdian.team.placeholder.TeamPlaceholder;
import com.valsaro.xdian.team.stuff.adapter.StaffListAdapter;
import com.valsaro.xdian.team.stuff.manager.StaffDetailViewManager;
import com.valsaro.xdian.team.stuff.manager.StaffSalesLoader;
import com.valsaro.xdian.team.stuff.model.StaffDetailModel;
import com.valsaro.xdian.team.stuff.module.TopbarModule;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.base.XBaseFragment;
import com.valsaro.xdian.xsdk.event.ShareResultEvent;

import de.greenrobot.event.EventBus;

@PageTrack(value = "员工详情页", enabled = true)
public class StaffDetailFragment extends XBaseFragment implements TeamTabCallback {
    /**
     * Set in onAttach and read in onCreate for the intent, which relies on onAttach running first.
     */
    private Activity activity;
    private Unbinder unbinder;
    public static StaffDetailFragment newInstance() {
        StaffDetailFragment instance = new StaffDetailFragment();
        return instance;
    }

    private StaffDetailViewManager headerBuilder;
    private StaffSalesLoader staffLoader;
    private StaffListAdapter adapter;
    /**
     * The raw staff_uid extra, possibly null, copied onto each loaded result before the header
     * binds it.
     */
    private String staffUid;
    private TopbarModule topBar;

    @TrackField("shop_code")
    private String shopCode;

    @BindView(R2.id.staff_top_bar)
    View mStaffTopBar;
    @BindView(R2.id.pull_to_refresh_rv)
    PullToRefreshRecyclerView mPullToRefreshRv;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopCode = BxAccount.getCurrentShop().shop_code;
        staffLoader = new StaffSalesLoader(this, new ListDataCallback());
        String perUid = activity.getIntent().getStringExtra("staff_uid");
        staffUid = perUid;
        // A missing or empty extra falls back to "0"; for example "1234" gives the loader 1234,
        // while a missing extra gives 0 and leaves the field null.
        perUid = TextUtils.isEmpty(perUid) ? "0" : perUid;
        // This local long shadows the String field, which keeps the unparsed text.
        long staffUid = Long.parseLong(perUid);
        staffLoader.setStaffUid(staffUid);


        adapter = new StaffListAdapter(getContext());
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // Auto load-more fires only while the loader says more pages remain.
                return staffLoader.getHasMore();
            }

            @Override
            public void onLoadMore() {
                staffLoader.loadSales(StaffSalesLoader.MODE_LOAD_MORE);
            }
        });
        adapter.setFootViewProvider(new MineBexListHelper.FootViewProvider() {

            @Override
            public boolean isVisible() {
                // The completed footer is the inverse: shown once no more pages remain.
                return !staffLoader.getHasMore();
            }

            @Override
            public View createView(Context context, ViewGroup group) {
                return LayoutInflater.from(context).inflate(R.layout.xsdk_recycle_item_completed_foot, group, false);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.team_staff_detail_fragment, container, false);
        unbinder = ButterKnife.bind(this, mFragmentView);
        initViews();

        // The guard avoids a second registration when the view is created again; onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits until the views and adapter exist, since the callback writes into
        // them.
        staffLoader.loadSales(StaffSalesLoader.MODE_FIRST_PAGE);
    }

    private void initViews() {
        // The empty view stays in its loading state until data hides it or a failure swaps in the
        // retry view.
        mEmptyView.showLoading();
        topBar = new TopbarModule(mStaffTopBar, activity);

        mPullToRefreshRv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                staffLoader.loadSales(StaffSalesLoader.MODE_FIRST_PAGE);
            }
        });

        RecyclerView mRefreshableView = mPullToRefreshRv.getRefreshableView();
        mRefreshableView.setLayoutManager(new LinearLayoutManager(getContext()));
        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(LinearLayout.VERTICAL);
        // The header is a vertical LinearLayout filled by StaffDetailViewManager; its view becomes
        // the adapter header and is rebound with each result.
        headerBuilder = new StaffDetailViewManager(getContext(), header);
        adapter.setHeaderView(headerBuilder.createView(this));
        mRefreshableView.setAdapter(adapter);
    }

    public void sendRequest(BaseApiRequest request) {
        addRequestToQueue(request);
    }

    @Override
    public void dispatchEvent(int action, Object... params) {
        switch (action) {
            // Action 3 carries the new period string; header and loader both take it so the shown
            // and requested periods match before the refresh.
            case 3:
                String curPeriod = (String) params[0];
                headerBuilder.setPeriodTime(curPeriod);
                staffLoader.setPeriodTime(curPeriod);
                staffLoader.loadSales(StaffSalesLoader.MODE_REFRESH);
                break;
        }
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    public void showLoading(boolean show) {
        if (show) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }
    }



    /**
     * EventBus delivers these on the main thread by method name; both events just refresh the
     * data.
     */
    public void onEventMainThread(TeamPlaceholder placeholder) {
        staffLoader.loadSales(StaffSalesLoader.MODE_REFRESH);
    }

    public void onEventMainThread(ShareResultEvent event) {
        staffLoader.loadSales(StaffSalesLoader.MODE_REFRESH);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so they are null after this point.
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public class ListDataCallback implements TeamDataCallback<StaffDetailModel> {
        @Override
        public void onDataLoaded(StaffDetailModel data, int mode) {
            // Any result hides the empty or loading view, even one with no sales rows.
            mEmptyView.setVisibility(View.GONE);
            topBar.updateOperations(data);
            // Set before bind so the header sees the raw staff uid from the intent.
            data.mStaffUidStr = staffUid;
            headerBuilder.bind(data);
            // Reload and refresh replace the list and drop the footer; load-more appends to what
            // is shown.
            if (mode != StaffSalesLoader.MODE_LOAD_MORE) {
                adapter.clearData();
                adapter.clearFooter();
            }

            if (data.mSaleLists == null || data.mSaleLists.isEmpty()) {
                // With no sales rows, the header view that getView(5) returns is hidden, if there
                // is one.
                View lin = headerBuilder.getView(5);
                if (lin != null) {
                    lin.setVisibility(View.GONE);
                }

                mPullToRefreshRv.onRefreshComplete();
            } else {
                adapter.addData(data.mSaleLists);
                // Each mode ends its own spinner: pull-to-refresh for refresh and first page, the
                // adapter's load-more state for load-more.
                if (mode == StaffSalesLoader.MODE_REFRESH || mode == StaffSalesLoader.MODE_FIRST_PAGE) {
                    mPullToRefreshRv.onRefreshComplete();
                } else if (mode == StaffSalesLoader.MODE_LOAD_MORE) {
                    adapter.onLoadSuccess();
                }
            }
        }

        @Override
        public void onEmptyChanged(int empty, boolean show) {
            if (show) {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showLoadFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry shows loading again and reloads from the first page.
                        mEmptyView.showLoading();
                        staffLoader.loadSales(StaffSalesLoader.MODE_FIRST_PAGE);
                    }
                });
            }
        }
    }
}
