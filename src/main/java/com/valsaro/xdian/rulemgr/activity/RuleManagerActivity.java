/*
 * Hosts the rule management screen: a pull-to-refresh scroll view holding a header, a banner and
 * two tabbed rule lists. Pulling to refresh, or tapping retry after a failure, posts a
 * RuleRefreshEvent tagged with the selected tab type. The screen redraws when a
 * RuleDataLoadedEvent arrives on the main thread. The activity stays registered on the default
 * EventBus from onCreate to onDestroy. The loading view shows until the first load event either
 * hides it or turns it into a retry prompt.
 */
package com.valsaro.xdian.rulemgr.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.rule.R;
import com.valsaro.xdian.rulemgr.adapter.RulePagerAdapter;
import com.valsaro.xdian.rulemgr.view2.RuleBannerView;
import com.valsaro.xdian.rulemgr.view2.RuleHeaderView;
import com.valsaro.xdian.rulemgr.event.RuleDataLoadedEvent;
import com.valsaro.xdian.rulemgr.event.RuleRefreshEvent;
import com.valsaro.xdian.rulemgr.model.RuleHomeData;
import com.valsaro.xdian.rulemgr.view.RulePullToRefreshNestedScrollView;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;
import com.valsaro.xdian.xsdk.view.FlingNestedScrollLayout;

import de.greenrobot.event.EventBus;

@Router(bundleName = "Rule", value = {"bx/rule/manager"})
@PageTrack(value = "绩效管理")
public class RuleManagerActivity extends XBaseSimpleActivity {
    private RulePagerAdapter pagerAdapter;
    private RuleHeaderView headerController;
    private RuleBannerView middleController;
    private PagerSlidingTabStrip tabStrip;
    private ViewPagerAnalyzer viewPager;
    private RulePullToRefreshNestedScrollView refreshLayout;
    // Tab type sent with each refresh request; it starts at the first tab's type and follows page
    // selections.
    private String currentTabType = "usable";
    private EmptyView emptyView;
    private FlingNestedScrollLayout scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.rule_manager_activity_layout);

        initTopBar();

        refreshLayout = (RulePullToRefreshNestedScrollView) findViewById(R.id.pull_scroll);
        scrollView = refreshLayout.getRefreshableView();
        // Lets the scroll content stretch to the viewport height, so a short page still fills the
        // screen.
        scrollView.setFillViewport(true);
        headerController = new RuleHeaderView(this);
        middleController = new RuleBannerView(this);

        viewPager = (ViewPagerAnalyzer) findViewById(R.id.rule_tab_viewpager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.rule_tabs);
        // Must run after refreshLayout is found, because initTabs attaches a layout listener to
        // it.
        initTabs();

        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<FlingNestedScrollLayout>() {
            @Override
            public void onRefresh(PullToRefreshBase<FlingNestedScrollLayout> refreshView) {
                // Asks the data-loading subscriber to reload the selected tab; the pull spinner is
                // stopped only in onEventMainThread.
                EventBus.getDefault().post(new RuleRefreshEvent(currentTabType));
            }
        });
        // Subscribes this activity so that onEventMainThread receives load results; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        // The loading state stays up until the first RuleDataLoadedEvent either hides it or
        // replaces it with a retry prompt.
        emptyView.showLoading();
    }

    private void initTopBar() {
        TextView titleV = (TextView) findViewById(R.id.tv_topbar_title);
        titleV.setText(R.string.rule_manager);
        findViewById(R.id.iv_topbar_backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initTabs() {
        pagerAdapter = new RulePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColor(getResources().getColor(R.color.xsdk_main_color));
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the refresh tag in step with the visible tab, e.g. position 1 maps to
                // "disabled".
                currentTabType = pagerAdapter.getTabType(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // size the pager to fill the space below the tabs
        refreshLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                                    @Override
                                                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                                        int h = bottom - top, oh = oldBottom - oldTop;
                                                        // Acts only when the height actually changes and is
                                                        // non-zero, which skips repeated passes at the same
                                                        // height and layouts with no height.
                                                        if (h != oh && h != 0) {
                                                            int tabHeight = (int) getResources().getDimension(R.dimen.rule_tab_height) ;
                                                            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
                                                            // The pager gets the refresh layout's height minus
                                                            // the tab height, e.g. a 1200 px layout with a 120
                                                            // px tab height leaves 1080 px for the pager.
                                                            params.height = bottom - top - tabHeight;
                                                            viewPager.setLayoutParams(params);
                                                        }
                                                    }
                                                }

        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to the destroyed activity and drops the adapter's cached fragment
        // references.
        EventBus.getDefault().unregister(this);
        if (pagerAdapter != null) {
            pagerAdapter.clearFragments();
        }
    }
    // greenrobot EventBus calls this on the main thread for each posted RuleDataLoadedEvent, so
    // views can be touched directly.
    public void onEventMainThread(RuleDataLoadedEvent event) {
        // Ends the pull spinner whether the load succeeded or failed.
        refreshLayout.onRefreshComplete();
        RuleHomeData homeData = event.homeData;
        // A null payload counts as a failed load: the empty view covers the page with a retry
        // button that posts a fresh refresh for the current tab.
        if (homeData == null) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showLoadFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new RuleRefreshEvent(currentTabType));
                }
            });
        } else {
            emptyView.setVisibility(View.GONE);

            // The header and banner are rebound only when their parts are present, so a missing
            // part leaves the earlier content in place.
            if (homeData.mRuleHeaderModel != null) {
                headerController.bindHeader(homeData.mRuleHeaderModel);
            }
            if (homeData.mRuleMiddleModel != null) {
                middleController.bindBanner(homeData.mRuleMiddleModel);
            }
            // Tab titles take the usable and disabled counts; the strip is notified as well
            // because it draws its tabs from the adapter's titles.
            pagerAdapter.updateTabTitles(homeData.mUsableCount, homeData.mDisabledCount);
            pagerAdapter.notifyDataSetChanged();
            tabStrip.notifyDataSetChanged();
        }
    }
}
