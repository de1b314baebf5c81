/*
 * Customer detail screen opened through a router path. onCreate reads the customer id from the
 * intent, then builds a title bar, a scroll view with pulling switched off, and a two-tab pager
 * whose adapter receives that id. A layout listener on the scroll view keeps the pager as tall as
 * the scroll view minus the vip_tab_height dimension. The current shop code is stored in a field
 * marked for tracking as shop_code.
 */
package com.valsaro.xdian.vip.detail.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.analyse.annotations.TrackField;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.detail.adapter.CustomerDetailPagerAdapter;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;
import com.valsaro.xdian.xsdk.view.XsPullToRefreshNestedScrollView;

@PageTrack(name = "客户详情页", enabled = true)
@Router(bundleName = "Vip",value = {"bx/vip/member_detail"})
public class VipCustomerDetailActivity extends XBaseSimpleActivity {

    private PagerSlidingTabStrip tabStrip;
    private ViewPagerAnalyzer pager;
    private ViewGroup titleContainer;
    private XsPullToRefreshNestedScrollView scrollView;
    private CustomerDetailPagerAdapter adapter;
    @TrackField(name = "shop_code")
    String shopCode;

    private String customerId;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.vip_activity_member_detail_layout);
        // getStringExtra gives null when "customer_id" is missing, and that null then travels
        // through the adapter into each tab fragment's arguments.
        customerId = getIntent().getStringExtra("customer_id");
        // Must come after customerId is read, because initPager hands the id to the adapter.
        initViews();
        shopCode = BxAccount.getCurrentShop().shop_code;
    }

    private void initViews() {

        TextView vTitle = (TextView) findViewById(R.id.vip_member_detail_title);
        View vBack = findViewById(R.id.vip_member_detail_back);
        titleContainer = (ViewGroup) findViewById(R.id.vip_member_detail_title_container);
        scrollView = (XsPullToRefreshNestedScrollView) findViewById(R.id.scrollview);
        // Pull gestures are disabled, so the view serves only as a scrolling container for the
        // pager.
        scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        pager = (ViewPagerAnalyzer) findViewById(R.id.vip_member_tab_viewpager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.vip_member_detail_tabs);

        vTitle.setText(R.string.vip_member_detail);
        vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        initPager();

    }

    private void initPager() {
        adapter = new CustomerDetailPagerAdapter(getSupportFragmentManager(), customerId);
        pager.setAdapter(adapter);
        // The strip is bound after setAdapter so it can take its tab titles from the adapter.
        tabStrip.setViewPager(pager);

        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Despite the names, oldHeight holds the current height from bottom and top, and
                // height holds the previous one from oldBottom and oldTop.
                int oldHeight = bottom - top;
                int height = oldBottom - oldTop;
                // Only a changed, non-zero height resizes the pager; resizing on every pass would
                // request a new layout from each layout without end.
                if (oldHeight != height && oldHeight != 0) {
                    // getDimension returns pixels as a float, and the cast drops the fraction.
                    int titleHeight = (int) getResources().getDimension(R.dimen.vip_tab_height);
                    ViewGroup.LayoutParams params = pager.getLayoutParams();
                    // Example: a scroll view 1200 px tall with a 120 px tab dimension gives the
                    // pager 1080 px.
                    params.height = bottom - top - titleHeight;
                    pager.setLayoutParams(params);
                }
            }
        });
    }
}
