/*
 * Shows the shop's coupons for one of three states at a time in a pull-to-refresh RecyclerView,
 * paging through CouponListRequest. load(true) fetches page 1 and replaces the list, or shows the
 * empty or failed state. load(false) fetches the next page and appends it. Both share one
 * in-flight request, the next page number and the hasMore flag. Tab clicks, pull to refresh, the
 * retry button and CouponEvent from EventBus all go through load(true), and each response may also
 * update the counts shown on the tabs.
 */
package com.valsaro.xdian.coupon.couponlist;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.MineBexListHelper;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.coupon.R;
import com.valsaro.xdian.coupon.couponlist.adapter.CouponListAdapter;
import com.valsaro.xdian.coupon.couponlist.model.CouponListModel;
import com.valsaro.xdian.coupon.couponlist.request.CouponListRequest;
import com.valsaro.xdian.coupon.couponlist.share.CouponShareInfoPresenter;
import com.valsaro.xdian.coupon.event.CouponEvent;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * The shop's coupons, in three tabs by state (valid, future, invalid), paged, with sharing and a
 * button that publishes a new coupon. Creating or invalidating a coupon reloads the list.
 */
@PageTrack("优惠券")
@Router(bundleName = "coupon", value = "bx/coupon/home")
public class CouponListActivty extends XBaseSimpleActivity {
    /**
     * STATUS, TAB_NAMES and TAB_IDS are parallel arrays indexed by tabIndex; a tab's request
     * status is STATUS[tabIndex].
     */
    private static final String[] STATUS = {"valid", "future", "invalid"};
    private static final String[] TAB_NAMES = {"进行中", "未开始", "已失效"};
    private static final int[] TAB_IDS = {R.id.coupon_tab_valid, R.id.coupon_tab_future, R.id.coupon_tab_invalid};

    /**
     * Sized for the three tabs. updateTabs loops over this array and uses the same index into the
     * count array.
     */
    private TextView[] tabViews = new TextView[3];
    private PullToRefreshRecyclerView listView;
    private EmptyView emptyView;
    private CouponListAdapter adapter;
    /**
     * The request in flight, if any. load either drops a new call or replaces this request,
     * depending on its state.
     */
    private CouponListRequest request;
    private int tabIndex;
    /**
     * Next page to ask for when loading more; set from the server's page number plus one.
     */
    private int page = 1;
    /**
     * Drives both the load-more helper and the end-of-list footer, which shows only while this is
     * false.
     */
    private boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_activity_coupon_list);
        setCenterTitle("优惠券");
        initViews();
        EventBus.getDefault().register(this);
        // The empty view shows the spinner until the first page arrives.
        emptyView.showLoading();
        load(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard makes unregister run only for a subscriber that EventBus holds.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            tabViews[i] = (TextView) findViewById(TAB_IDS[i]);
            tabViews[i].setText(TAB_NAMES[i]);
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the tab already shown does nothing. A different tab recolours the
                    // tabs, shows the loading state and refetches page 1 for the new status.
                    if (tabIndex != index) {
                        tabIndex = index;
                        updateTabs(null);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.showLoading();
                        load(true);
                    }
                }
            });
        }
        // Runs before emptyView is looked up, which works because updateTabs touches only
        // tabViews.
        updateTabs(null);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        listView = (PullToRefreshRecyclerView) findViewById(R.id.rv_list);
        adapter = new CouponListAdapter(this, new CouponShareInfoPresenter(this));
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // Called only while hasMore is true; load drops the call if another request is
                // still running.
                load(false);
            }
        });
        adapter.setFootViewProvider(new MineBexListHelper.FootViewProvider() {
            @Override
            public boolean isVisible() {
                return !hasMore;
            }

            @Override
            public View createView(Context context, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.xsdk_recycle_item_completed_foot, parent, false);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                load(true);
            }
        });
        RecyclerView recyclerView = listView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.coupon_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the route URL from the router's scheme and the publish path.
                HBRouter.open(mContext, String.format("%s://%s", HBRouter.URL_SCHEME, "bx/coupon/publish"));
            }
        });
    }

    /**
     * Marks the current tab and, when counts came with the page, shows them after the names.
     */
    private void updateTabs(CouponListModel.TabCountModel counts) {
        // Counts are put into the same valid, future, invalid order as the tabs. With null, the
        // label text is left as it is and only the colours change.
        int[] values = counts == null ? null : new int[]{counts.mValid, counts.mFuture, counts.mInvalid};
        for (int i = 0; i < tabViews.length; i++) {
            if (values != null)
                tabViews[i].setText(String.format("%s(%d)", TAB_NAMES[i], values[i]));
            tabViews[i].setTextColor(ContextCompat.getColor(this, i == tabIndex ? R.color.xsdk_main_color : R.color.xsdk_main_black));
        }
    }

    private void load(final boolean refresh) {
        // While a request is still running, a load-more is dropped, but a refresh ends it through
        // finish() and starts over at page 1.
        if (request != null && !request.isFinish()) {
            if (!refresh)
                return;
            request.finish();
        }
        // The status is read here, so each request keeps the tab that was current when it was
        // made.
        request = new CouponListRequest().setPage(refresh ? 1 : page).setStatus(STATUS[tabIndex]);
        request.setRequestListener(new RequestListener<CouponListModel>() {
            @Override
            public void onSuccess(CouponListModel result) {
                // A missing result, a failed flag or missing data is treated as an error, after
                // toasting any server message.
                if (result == null || !result.mSuccess || result.mData == null) {
                    if (result != null && !TextUtils.isEmpty(result.mMessage))
                        ToastUtil.showShortToast(result.mMessage);
                    onError(null);
                    return;
                }
                // Example: the server answers page 2, so the next load-more asks for page 3. A
                // refresh resets paging the same way, since it asks for page 1.
                page = result.mData.mPage + 1;
                hasMore = result.mData.mHasMore;
                // Counts are optional in a page; without them the tab labels keep their last text.
                if (result.mData.mCountModel != null)
                    updateTabs(result.mData.mCountModel);
                if (refresh) {
                    // A refresh always replaces the models, using an empty list when none came
                    // back, so rows from the previous tab or page are cleared.
                    adapter.setModels(result.mData.mItems != null ? result.mData.mItems : new ArrayList<CouponListModel.Item>());
                    if (result.mData.mItems == null || result.mData.mItems.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.showCustom(R.drawable.empty_content, "暂无优惠券", "", "", null);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    // A load-more appends whatever items came back and then tells the adapter that
                    // the page load succeeded.
                    if (result.mData.mItems != null)
                        adapter.addData(result.mData.mItems);
                    adapter.onLoadSuccess();
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed refresh covers the list with a retry screen. A failed load-more is
                // reported to the adapter and the rows already shown stay.
                if (refresh) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.showLoadFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emptyView.showLoading();
                            load(true);
                        }
                    });
                } else {
                    adapter.onLoadError();
                }
            }

            @Override
            public void onComplete() {
                // Only a refresh ends the pull-to-refresh indicator, including tab switches and
                // event reloads where no pull started.
                if (refresh)
                    listView.onRefreshComplete();
            }
        });
        // Hands the request to the base activity's queue.
        addRequestToQueue(request);
    }

    /**
     * A coupon was created or invalidated: reload the current tab.
     */
    public void onEventMainThread(CouponEvent event) {
        // EventBus delivers this on the main thread because of its method name. Any coupon event
        // reloads page 1 of the tab currently shown.
        load(true);
    }
}
