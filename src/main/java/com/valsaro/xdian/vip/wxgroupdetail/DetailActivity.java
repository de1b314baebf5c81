/*
 * Shows one group's detail as a pull-to-refresh list, with a top bar and a tab row that sticks
 * while scrolling. onCreate reads the group id, builds the presenter and adapter, sets up the
 * views, registers for EventBus events and starts the first load. The presenter reports through
 * dataCallback: a header request replaces the list and resets the sort state, and a non-header
 * request appends a page. The sort name and direction live here and are sent with each reload,
 * which pull-to-refresh, the retry button, IntHolder events and tab clicks all trigger.
 */
package com.valsaro.xdian.vip.wxgroupdetail;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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
import com.valsaro.xdian.vip.holder.IntHolder;
import com.valsaro.xdian.vip.wxgroupdetail.adapter.GroupDetailAdapter;
import com.valsaro.xdian.vip.wxgroupdetail.event.TabItemClickEvent;
import com.valsaro.xdian.vip.wxgroupdetail.model.BaseItemModel;
import com.valsaro.xdian.vip.wxgroupdetail.model.GroupDetailListModel;
import com.valsaro.xdian.vip.wxgroupdetail.model.TabInfoModel;
import com.valsaro.xdian.vip.wxgroupdetail.module.TabInfoScrollListener;
import com.valsaro.xdian.vip.wxgroupdetail.module.TopbarModule;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

@Router(value = "bx/vip/group_detail", bundleName = "Vip")
@PageTrack(name = "群详情页")
public class DetailActivity extends XBaseSimpleActivity {

    @BindView(R.id.view_topbar_container)
    FrameLayout mViewTopbarContainer;
    @BindView(R.id.rv_list)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    @BindView(R.id.view_stick_tab_info_container)
    LinearLayout mViewStickTabInfoContainer;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    private GroupDetailAdapter adapter;
    private TopbarModule topbarModule;
    private TabInfoScrollListener stickTabInfoModule;
    private GroupDetailPresenter groupDetailPresenter;
    private String groupId;
    /**
     * Sort column sent with each search; it is set from the server's reply on a header load and
     * from tab clicks.
     */
    private String orderName;//排序名字
    /**
     * true means descending.
     */
    private boolean isDesc = true;//默认降序

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.vip_activity_group_detail);
        ButterKnife.bind(this);
        // Must run before initViews, which uses groupId and attaches the adapter created here.
        readArguments(savedInstanceState);
        initViews();
        // The isRegistered check prevents a second registration of the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The first load goes through reload rather than loadData, so it does not pass orderName,
        // which is still null at this point.
        groupDetailPresenter.reload();
    }

    private void readArguments(Bundle bundle) {
        // Saved state takes precedence over the intent, using the group_id that
        // onSaveInstanceState stored.
        if (bundle != null) {
            groupId = bundle.getString("group_id");
        } else {
            groupId = getIntent().getStringExtra("group_id");
        }
        // dataCallback is a field initializer, so it already exists when this line runs.
        groupDetailPresenter = new GroupDetailPresenter(groupId, dataCallback, this);
        adapter = new GroupDetailAdapter(this);

        // The adapter asks the presenter whether another page exists before it calls loadMore.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return groupDetailPresenter.hasMore();
            }

            @Override
            public void onLoadMore() {
                groupDetailPresenter.loadMore();
            }
        });
        adapter.setFootViewProvider(new MineBexListHelper.FootViewProvider() {
            @Override
            public boolean isVisible() {
                // The completed footer shows only after the presenter reports that no further
                // pages exist.
                return !groupDetailPresenter.hasMore();
            }

            @Override
            public View createView(Context context, ViewGroup viewGroup) {
                return LayoutInflater.from(context).inflate(R.layout.xsdk_recycle_item_completed_foot, viewGroup, false);
            }
        });
    }

    private void initViews() {
        stickTabInfoModule = new TabInfoScrollListener(this, mViewStickTabInfoContainer);
        topbarModule = new TopbarModule(groupId, this, mViewTopbarContainer);

        RecyclerView mListView = mPullToRefreshRecyclerView.getRefreshableView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(linearLayoutManager);
        mListView.setAdapter(adapter);
        // Scroll events go to the sticky tab listener, which receives its tab row position from
        // updateTabInfo.
        mListView.addOnScrollListener(stickTabInfoModule);

        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadData();
            }
        });

        // The loading state stays up until onDataLoaded hides the empty view or a failed header
        // load switches it to the failure state.
        mEmptyView.showLoading();
    }

    private GroupDetailPresenter.DetailCallback dataCallback = new GroupDetailPresenter.DetailCallback() {
        @Override
        public void onRequestStart(boolean header, int what) {
        }

        @Override
        public void onRequestFinished(boolean header) {
            // Runs for every request, so it closes the loading dialog that the event handlers open
            // before reloading.
            dismissLoadingDialog();
            // A header request ends the pull-to-refresh animation; a page request tells the
            // adapter that its load-more has finished.
            if (header) {
                mPullToRefreshRecyclerView.onRefreshComplete();
            } else {
                adapter.onLoadSuccess();
            }
        }

        @Override
        public void onDataLoaded(boolean header, List<? extends BaseItemModel> data, GroupDetailListModel.Data obj) {
            mEmptyView.setVisibility(View.GONE);

            if (header) {
                // Sort state follows the server's reply: a missing name becomes an empty string,
                // and any order type other than exactly desc switches to ascending.
                orderName = obj.mOrderName == null ? "" : obj.mOrderName;
                isDesc = TextUtils.equals("desc", obj.mOrderType);

                topbarModule.setStarred(obj.mIsStart);
                adapter.setItems(data);
                // Runs after setItems with the same list, so the tab position it finds matches the
                // adapter's rows.
                updateTabInfo(obj.mTabInfoModel, data);
            } else {
                adapter.addData(data);
            }
        }

        @Override
        public void onRequestFailed(boolean header) {
            // Only a failed header load replaces the screen with the failure view, whose retry
            // shows loading and reloads with the current sort. A failed page load is reported to
            // the adapter instead.
            if (header) {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showLoadFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEmptyView.showLoading();
                        loadData();
                    }
                });
            } else {
                adapter.onLoadError();
            }
        }
    };

    private void loadData() {
        groupDetailPresenter.search(orderName, isDesc);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregisters so the bus no longer delivers events to a destroyed activity.
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the id so that readArguments can restore it when the activity is recreated.
        outState.putString("group_id", groupId);
    }

    /**
     * Finds the first TabInfoModel row in the list and binds the sticky tab to it; with rows
     * [item, item, tab, ...] the position is 2. If no such row exists, the position stays -1, and
     * a null tab model binds null with -1.
     */
    private void updateTabInfo(TabInfoModel tabInfoModel, List<? extends BaseItemModel> dataList) {
        if (tabInfoModel != null) {
            int position = -1;
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) instanceof TabInfoModel) {
                    position = i;
                    break;
                }
            }

            stickTabInfoModule.bind(tabInfoModel, position);
        } else {
            stickTabInfoModule.bind(null, -1);
        }
    }

    /**
     * Lets other objects queue network requests on this activity.
     */
    public void addRequest(BaseApiRequest request) {
        addRequestToQueue(request);
    }

    /**
     * 0、1 重新加载列表，2 关闭页面
     */
    public void onEventMainThread(IntHolder intHolder) {
        if (intHolder == null) {
            return;
        }

        // Any other value is ignored; the loading dialog shown here is closed by
        // onRequestFinished.
        if (intHolder.value == 0 || intHolder.value == 1) {
            showLoadingDialog();
            loadData();
        } else if (intHolder.value == 2) {
            finish();
        }
    }

    /**
     * tab排序 点击事件
     */
    public void onEventMainThread(TabItemClickEvent event) {
        if (event == null || event.item == null) {
            return;
        }

        // Tapping the current sort column flips the direction, while a new column starts
        // descending. For example, with orderName a and isDesc true, tapping a gives ascending;
        // tapping b next gives b descending.
        if (TextUtils.equals(orderName, event.item.mOrderName)) {
            isDesc = !isDesc;
        } else {
            isDesc = true;
        }
        orderName = event.item.mOrderName;
        showLoadingDialog();
        loadData();
    }
}
