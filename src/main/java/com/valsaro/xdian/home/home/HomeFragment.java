/*
 * Home screen fragment showing the shop title bar, a message badge, header items and a tabbed
 * pager inside a pull-to-refresh scroll view. onCreate builds a HeadPresenter around dataCallback.
 * onActivityCreated, pull-to-refresh, the retry button and ShopInfoEvent all call loadData, and
 * the presenter answers through dataCallback. The first success attaches the tab adapter to the
 * pager, and later successes only refresh the tabs. setTabs records whether the tab strip changed
 * visibility, so the layout listener can size the pager to the scroll view height minus the strip;
 * the fragment is registered on the default EventBus from onCreateView until onDestroyView.
 */
package com.valsaro.xdian.home.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.HBRouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.analyse.annotations.TrackField;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.home.R;
import com.valsaro.xdian.home.home.adapter.HomeTabPagerAdapter;
import com.valsaro.xdian.home.home.model.HomeShopTab;
import com.valsaro.xdian.home.home.presenter.HeadPresenter;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.badge.BadgeHelper;
import com.valsaro.xdian.xsdk.badge.MessageBadgeCnt;
import com.valsaro.xdian.xsdk.base.XBaseFragment;
import com.valsaro.xdian.xsdk.event.ShopInfoEvent;
import com.valsaro.xdian.xsdk.model.BaseItemModel;
import com.valsaro.xdian.xsdk.share.ShareDialogLauncher;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.view.FlingNestedScrollLayout;
import com.valsaro.xdian.xsdk.view.XsPullToRefreshNestedScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@PageTrack(name = "首页", isFragment = true)
public class HomeFragment extends XBaseFragment {


    /**
     * Reported to page tracking under the key shop_code; it is set once in onCreate, so it keeps
     * the shop that was current when the fragment was created.
     */
    @TrackField(key = "shop_code")
    String shopCode;

    @BindView(R.id.tv_topbar_title)
    TextView mTvTitle;

    @BindView(R.id.iv_topbar_share)
    ImageView mIvShare;

    @BindView(R.id.message_badge)
    TextView mTvMessage;

    @BindView(R.id.home_scrollview)
    XsPullToRefreshNestedScrollView mPullScrollView;

    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    @BindView(R.id.header_container)
    ViewGroup mHeaderContainer;

    @BindView(R.id.home_tabs)
    PagerSlidingTabStrip mHomeTabStrip;
    @BindView(R.id.home_tab_viewpager)
    ViewPagerAnalyzer mPagerAnalyzer;
    @BindView(R.id.home_tab_layout)
    ViewGroup mHomeTabLayout;
    private HomeTabPagerAdapter tabAdapter;

    /**
     * True until the first successful load; decides whether onLoadSucceeded attaches the adapter
     * to the pager or only updates the tabs.
     */
    private boolean firstLoad = true;
    private HeadPresenter dataManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopCode = BxAccount.getCurrentShop().shop_code;
        // dataCallback is a field initializer, so it has already run and is non-null when the
        // presenter is built here.
        dataManager = new HeadPresenter(dataCallback);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.home_fragment_index, container, false);
        ButterKnife.bind(this, mFragmentView);
        // initViews needs the bound views, so it must follow ButterKnife.bind; it also creates
        // tabAdapter, which every load result uses.
        initViews();
        BadgeHelper.setBadgeText(mTvMessage, BadgeHelper.getTotalBadgeCount());
        // The check skips registering a second time if the fragment is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts only here, after initViews has created tabAdapter and onCreate has
        // created the presenter.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        scrollToTemaiTab();
    }

    /**
     * Switches to the first page, animated, when the host intent's string extra scroll_to_temai
     * parses to 1. Any parsed value removes the extra, so the switch happens once per intent. A
     * missing extra makes parseInt(null) throw NumberFormatException, which is caught, and a
     * non-numeric value stays on the intent.
     */
    private void scrollToTemaiTab() {
        if (getActivity() == null || getActivity().getIntent() == null) {
            return;
        }
        Intent intent = getActivity().getIntent();
        boolean scrollToTab = false;
        try {
            // 为 1 时切换到第一页
            scrollToTab = Integer.parseInt(intent.getStringExtra("scroll_to_temai")) == 1;
            intent.removeExtra("scroll_to_temai");
        } catch (NumberFormatException e) {
            // 参数缺失或不是数字时不切换
        }
        if (scrollToTab) {
            mPagerAnalyzer.setCurrentItem(0, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private FlingNestedScrollLayout refreshableView;

    private void initViews() {
        updateTitle();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        mPullScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // An unchanged height resizes the pager only if it is nonzero and setTabs flagged
                // a visibility change; any height change always resizes. Example: at 1200 px with
                // the strip visible, the pager gets 1200 minus home_tab_height, and with the strip
                // gone it gets all 1200.
                if (bottom - top == oldBottom - oldTop) {
                    // 高度未变时，仅在 tab 显隐变化后重新计算
                    if((bottom - top)==0 || !tabVisibilityChanged) return;
                }
                int tabHeight = mHomeTabStrip.getVisibility() == View.VISIBLE ? (int) getResources().getDimension(R.dimen.home_tab_height):0;
                ViewGroup.LayoutParams lp = mPagerAnalyzer.getLayoutParams();
                lp.height = bottom - top - tabHeight;
                mPagerAnalyzer.setLayoutParams(lp);
                // Cleared so later layouts of the same height do not recompute until setTabs flags
                // another change.
                tabVisibilityChanged = false;

            }
        });
        mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<FlingNestedScrollLayout>() {
            @Override
            public void onRefresh(PullToRefreshBase<FlingNestedScrollLayout> refreshView) {
                loadData();
            }
        });
        refreshableView = mPullScrollView.getRefreshableView();
        // Created here but attached to the pager only after the first successful load, in
        // bindTabsToPager.
        tabAdapter = new HomeTabPagerAdapter(getActivity().getSupportFragmentManager());
        // The loading state stays until dataCallback hides the empty view or switches it to the
        // failure state.
        mEmptyView.showLoading();
    }


    /**
     * Runs once, on the first success; the adapter must be on the pager before setViewPager,
     * because the strip builds its tabs from that adapter.
     */
    private void bindTabsToPager() {
        mPagerAnalyzer.setAdapter(tabAdapter);
        mHomeTabStrip.setViewPager(mPagerAnalyzer);
    }


    private void updateTitle() {
        // Guards calls that come while no views are bound; a null or empty shop name falls back to
        // the default title.
        if (mTvTitle != null) {
            String title = BxAccount.getCurrentShop().name;
            title = TextUtils.isEmpty(title) ? "我的小店" : title;
            mTvTitle.setText(title);
        }
    }

    @OnClick(R.id.tv_topbar_title)
    void titleClick() {
        AdRouter.openRoute(String.format("%s://%s", HBRouter.URL_SCHEME, "bx/store/switch"), getContext());
    }

    @OnClick(R.id.iv_topbar_share)
    void topbarShareClick() {
        ShareDialogLauncher.show(getActivity());
    }

    @OnClick(R.id.message_group)
    void messageClick() {
        HBRouter.open(getActivity(), HBRouter.URL_SCHEME + "://bx/member/message");
    }

    private void loadData() {
        dataManager.loadHead();
    }

    private HeadPresenter.HeadListener dataCallback = new HeadPresenter.HeadListener() {

        @Override
        public void onLoadSucceeded(List<BaseItemModel> headItems, List<HomeShopTab> tabs) {
            dataManager.renderItems(getActivity(), headItems, mHeaderContainer);
            if (firstLoad) {
                setTabs(tabs);
                bindTabsToPager();
                firstLoad = false;
            } else {
                updateTabs(tabs);
            }
            // Both callbacks end the pull-to-refresh animation, so a failed reload does not leave
            // it spinning.
            mPullScrollView.onRefreshComplete();
            mEmptyView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadFailed() {
            mPullScrollView.onRefreshComplete();
            mEmptyView.setVisibility(View.VISIBLE);
            // The retry button puts the empty view back into its loading state and starts a new
            // load.
            mEmptyView.showLoadFailed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mEmptyView.showLoading();
                    loadData();
                }
            });
        }
    };

    /**
     * Set by setTabs and consumed by the layout listener in initViews.
     */
    private boolean tabVisibilityChanged = false;

    /**
     * Used after the first load: the adapter data is replaced, and the strip must be told to
     * rebuild its tab titles.
     */
    private void updateTabs(List<HomeShopTab> tabs) {
        setTabs(tabs);
        mHomeTabStrip.notifyDataSetChanged();
    }

    private void setTabs(List<HomeShopTab> tabs) {
        int prevVisibility = mHomeTabStrip.getVisibility();
        // A null or empty list hides the strip, moves the pager to page 0 and substitutes one
        // default tab, so the pager still shows one page.
        if (tabs != null && !tabs.isEmpty()) {
            mHomeTabStrip.setVisibility(View.VISIBLE);
        } else {
            mHomeTabStrip.setVisibility(View.GONE);
            mPagerAnalyzer.setCurrentItem(0);
            tabs = new ArrayList<>();
            tabs.add(new HomeShopTab("self_goods","我的商品"));
        }
        // The current item is read after a possible reset, so an empty tab list always passes
        // index 0.
        tabAdapter.updateTabs(tabs, mPagerAnalyzer.getCurrentItem());

        // Compares the visibility from before and after this call, so the next layout pass knows
        // whether to resize the pager.
        tabVisibilityChanged = mHomeTabStrip.getVisibility()!=prevVisibility;
    }


    public void onEventMainThread(ShopInfoEvent event) {
        // Events without shop info are ignored; otherwise the home data reloads and the title
        // shows the current shop's name.
        if (null == event || null == event.shopInfo) {
            return;
        }
        loadData();
        updateTitle();
    }

    public void onEventMainThread(MessageBadgeCnt event) {
        // The badge shows the sum of the assets and trade message counts.
        BadgeHelper.setBadgeText(mTvMessage,event.assets_message_cnt + event.trade_message_cnt);
    }




}
