/*
 * Shows a paged list of after-sale refund records, for the seller side when the intent extra
 * "is_seller" is "1" and for the buyer side otherwise, with a header of ad banners above a notice
 * row. onCreate reads the role, builds the views, fills the banner header from the ad manager and
 * starts loading page 1. Pull-to-refresh, an EventBus ReservedDataB event and a RESULT_OK result
 * for request code 1001 all reload from page 1, while the load-more helper asks for currentPage +
 * 1. Each new list request first calls finish() on the previous request if it is not finished.
 * RefreshCallback replaces the list and LoadMoreCallback appends to it, and both recompute hasMore
 * from the server total.
 */
package com.valsaro.xdian.trade.aftersale.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ads.AdsClickHandler;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.scroll.ScrollDirectionCallback;
import com.valsaro.minebex.views.scroll.ScrollDirectionListener;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.aftersale.adapter.RefundOrderAdapter;
import com.valsaro.xdian.trade.aftersale.data.AfterSaleData;
import com.valsaro.xdian.trade.aftersale.model.OrderRefund;
import com.valsaro.xdian.trade.aftersale.model.OrderRefundList;
import com.valsaro.xdian.trade.aftersale.request.GetOrderRefundListRequest;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 售后记录列表
 **/
@Router(bundleName = "Trade", value = {"bb/trade/refund_list", "refund_list"}, login = true)
@PageTrack()
public class AfterSaleRecordActivity extends BaseActivity {

    // The same list instance is handed to the adapter in initViews, so the callbacks change it in
    // place and then call notifyDataSetChanged instead of replacing it.
    private List<OrderRefund> refunds = new ArrayList<>();
    private View backToTopButton;
    private LinearLayout headerLayout;
    private RefundOrderAdapter adapter;
    // Last page loaded successfully: a refresh success resets it to 1 and a load-more success adds
    // 1, so a failed next page is requested again with the same number.
    private int currentPage = 1;
    private int pageSize = 10;
    // True only while fewer records are held than the server total mCount; it gates the load-more
    // helper.
    private boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aftersale_activity_aftersale_record);

        // The role must be known before initViews runs, because the notice text depends on it; a
        // missing extra or any value other than "1" keeps the buyer view.
        if (getIntent() != null && getIntent().getExtras() != null) {
            String extra = getIntent().getExtras().getString("is_seller");
            if ("1".equals(extra)) {
                isSeller = true;
            }
        }
        if (isSeller) {
            setCenterTitle("售后管理");
        } else {
            setCenterTitle("我的售后");
        }
        // initViews must run first, because loadAds uses headerLayout and refreshList uses
        // emptyView.
        initViews();
        loadAds();
        refreshList();
        EventBus.getDefault().register(this);
    }

    private void loadAds() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.AfterSalesShow);
        // Old banners are removed first, so a reload triggered by an AdsEvent does not stack
        // duplicates; with no ads the header stays empty.
        headerLayout.removeAllViews();
        if (ads == null || ads.isEmpty()) {
            return;
        }
        for (final Ads ads2 : ads) {
            CustomImageView customImageView = new CustomImageView(this);
            int screenWidth = DisplayUtils.getScreenWidth(this);
            // Default height uses a 100:640 ratio: a 1080 px screen gives 108000 / 640 = 168 after
            // integer division.
            int height = screenWidth * 100 / 640;
            if (ads2.width != 0 && ads2.height != 0) {
                // When the ad reports both dimensions, its own aspect ratio is used: 1080 px wide
                // with a 750x200 ad gives 1080 * 200 / 750 = 288; the zero check avoids dividing
                // by zero.
                height = screenWidth * ads2.height / ads2.width;
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            customImageView.setLayoutParams(lp);
            ImageLoader.with(this).load(ads2.img).into(customImageView);
            headerLayout.addView(customImageView);
            customImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdsClickHandler.onAdClick(ads2, mContext);
                }
            });
        }
    }

    // EventBus calls this on the main thread; banners are rebuilt only after a successful load of
    // the after-sales ad type.
    public void onEventMainThread(AdsEvent event) {
        if (event.success && event.type == MineBexAdsManager.AdsType.AfterSalesShow) {
            loadAds();
        }
    }

    private AutoLoadMoreListView pullToRefreshListView;
    private ListView listView;
    private EmptyView emptyView;
    // Field initializers run before onCreate, so this false default applies until the intent extra
    // is read.
    private boolean isSeller = false;

    private void initViews() {
        pullToRefreshListView = (AutoLoadMoreListView) findViewById(R.id.listview);
        // Only pull-from-start is enabled; loading at the bottom goes through the load-more helper
        // instead.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        backToTopButton = findViewById(R.id.img_back_top);
        listView = pullToRefreshListView.getRefreshableView();
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        listView.setEmptyView(emptyView);
        TextView headerNoticeLayout = (TextView) LayoutInflater.from(this).inflate(R.layout.aftersale_layout_header_notice, null);
        headerNoticeLayout.setVisibility(View.VISIBLE);
        if (isSeller) {
            headerNoticeLayout.setText("请优先与买家沟通协商并及时处理您的售后");
        } else {
            headerNoticeLayout.setText("如要申请售后，可以在\"全部订单->订单详情\"中申请");
        }
        headerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.aftersale_layout_header_listview, listView, false);
        listView.addHeaderView(headerLayout);
        // The banner header is added first so it sits above the notice, and the notice is added as
        // not selectable.
        listView.addHeaderView(headerNoticeLayout, null, false);
        adapter = new RefundOrderAdapter(this, refunds);
        listView.setAdapter(adapter);
        ((AutoLoadMoreListView.LoadMoreListView) listView).setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // hasMore is checked again here because it may have become false after canLoadMore
                // was asked.
                if (hasMore) {
                    loadNextPage();
                }
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshList();
            }
        });
        ScrollDirectionListener directionListener = new ScrollDirectionListener(new ScrollDirectionCallback() {
            @Override
            public void onScrolledFar() {
                // Header rows count as list positions, so the button appears only once the first
                // visible position is past 4.
                if (listView.getFirstVisiblePosition() > 4) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolledNear() {
                backToTopButton.setVisibility(View.GONE);
            }
        });
        listView.setOnScrollListener(directionListener);
        backToTopButton.setVisibility(View.GONE);
        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is the banner header, so this jumps to the very top of the list.
                listView.setSelection(0);
                backToTopButton.setVisibility(View.GONE);
            }
        });
    }

    private GetOrderRefundListRequest refundListRequest;

    private void refreshList() {
        if (refundListRequest != null && !refundListRequest.isFinish()) {
            refundListRequest.finish();
        }
        // Cleared so load-more cannot start while the first page is reloading.
        hasMore = false;
        refundListRequest = new GetOrderRefundListRequest(isSeller);
        // Always page 1; currentPage is reset only when the response succeeds.
        refundListRequest.setPage(1);
        refundListRequest.setPageSize(pageSize);
        refundListRequest.setRequestListener(refreshCallback);
        addRequestToQueue(refundListRequest);
        // The empty view is the list's empty view, so the loading state shows only while the
        // adapter holds no rows.
        emptyView.showLoading();
    }

    private void loadNextPage() {
        if (refundListRequest != null && !refundListRequest.isFinish()) {
            refundListRequest.finish();
        }
        refundListRequest = new GetOrderRefundListRequest(isSeller);
        // currentPage itself is not changed here; it only advances in LoadMoreCallback.onSuccess.
        refundListRequest.setPage(currentPage + 1);
        refundListRequest.setPageSize(pageSize);
        refundListRequest.setRequestListener(loadMoreCallback);
        addRequestToQueue(refundListRequest);
    }

    private RequestListener<OrderRefundList> refreshCallback = new RefreshCallback();
    private RequestListener<OrderRefundList> loadMoreCallback = new LoadMoreCallback();

    private class RefreshCallback implements RequestListener<OrderRefundList> {

        @Override
        public void onComplete() {
            // Stops the pull-to-refresh indicator started by onRefresh.
            pullToRefreshListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(OrderRefundList orderRefundList) {
            if (orderRefundList != null) {
                // A null result is ignored, leaving the current rows and hasMore unchanged.
                currentPage = 1;
                refunds.clear();
                refunds.addAll(orderRefundList.mOrderRefundList);
                adapter.notifyDataSetChanged();
                // With 10 rows and mCount 23 this is true; after two more pages reach 23 rows it
                // becomes false.
                hasMore = refunds.size() < orderRefundList.mCount;
                if (refunds.isEmpty()) {
                    // The empty state offers a jump to the list of all orders and closes this
                    // screen.
                    emptyView.showWithImage(-3, R.string.no_after_sale, R.string.maybe_in_order, R.string.jump_to_order, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HBRouter.open(AfterSaleRecordActivity.this, "minebex://bb/trade/order_list?status=All");
                            finish();
                        }
                    });
                }
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            ToastUtil.showShortToast(R.string.aftersale_refund_record_load_failed);
            // The retry button runs refreshList again, which starts a new page-1 request.
            emptyView.showLoadFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshList();
                    emptyView.showLoading();
                }
            });
        }
    }

    private class LoadMoreCallback implements RequestListener<OrderRefundList> {

        @Override
        public void onComplete() {
            pullToRefreshListView.onLoadMoreCompleted();
        }

        @Override
        public void onSuccess(OrderRefundList orderRefundList) {
            if (orderRefundList != null) {
                // Advances only on success, so currentPage always matches the pages actually in
                // the list.
                currentPage++;
                refunds.addAll(orderRefundList.mOrderRefundList);
                adapter.notifyDataSetChanged();
                // Example: 20 rows held and mCount 20 gives false, so the helper stops asking for
                // more.
                hasMore = refunds.size() < orderRefundList.mCount;
                ((AutoLoadMoreListView.LoadMoreListView) listView).onLoadMoreCompleted();
            }
        }

        @Override
        public void onError(Exception e) {
            // currentPage stays the same, so the next load-more attempt asks for the same page
            // again.
            handleException(e);
            ((AutoLoadMoreListView.LoadMoreListView) listView).onLoadMoreFailed();
            ToastUtil.showShortToast(R.string.aftersale_refund_record_load_failed);
        }
    }

    // Any ReservedDataB event reloads the list from page 1.
    public void onEventMainThread(AfterSaleData.ReservedDataB event) {
        refreshList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Only request code 1001 with RESULT_OK reloads the list; other results are
                // ignored.
                case 1001:
                    refreshList();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the register call in onCreate, so no events reach the activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
