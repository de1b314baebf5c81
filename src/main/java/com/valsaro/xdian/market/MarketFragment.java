/*
 * The top-level market screen. It shows a category ViewPager tied to a tab strip, plus a message
 * badge with an unread count. onCreateView inflates the layout and binds the annotated views
 * through ButterKnife. It then wires the pager and tabs and seeds the badge from the current
 * total. While the view exists, the fragment is registered on the default EventBus. Each
 * MessageBadgeCnt event replaces the badge text with the sum of its two counts. Tapping the
 * message group opens the member message page through HBRouter.
 */
package com.valsaro.xdian.market;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.xdian.market.adapter.MarketCategoryPagerAdapter;
import com.valsaro.xdian.xsdk.badge.BadgeHelper;
import com.valsaro.xdian.xsdk.badge.MessageBadgeCnt;
import com.valsaro.xdian.xsdk.base.XBaseFragment;

import de.greenrobot.event.EventBus;

@PageTrack(value = "货源市场", isClick = true)
public class MarketFragment extends XBaseFragment {

    /**
     * Bound by MarketFragmentUnbinder when ButterKnife.bind runs.
     */
    @BindView(R.id.message_badge)
    TextView mTvMessage;

    private PagerSlidingTabStrip tabStrip;
    private ViewPagerAnalyzer viewPager;
    private MarketCategoryPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.market_fragment, container, false);
        ButterKnife.bind(this, mFragmentView);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.market_tabs);
        viewPager = (ViewPagerAnalyzer) findViewById(R.id.viewpager);
        setupViews();
        BadgeHelper.setBadgeText(mTvMessage, BadgeHelper.getTotalBadgeCount());
        // The guard prevents a second registration when the view is recreated while the fragment
        // instance lives on, since EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return mFragmentView;
    }

    private void setupViews() {
        viewPager.setThisViewPageAdapterBeforePageReady(true);
        // The child fragment manager keeps the category pages nested in this fragment's lifecycle.
        adapter = new MarketCategoryPagerAdapter(getChildFragmentManager(), getContext());
        viewPager.setAdapter(adapter);
        // The tab strip reads its tabs from the pager's adapter, so the adapter must be set first.
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColor(ContextCompat.getColor(getContext(), R.color.xsdk_main_black));
        tabStrip.setTabTextColorSelected(ContextCompat.getColor(getContext(), R.color.xsdk_main_color));
        tabStrip.setOverScroll(false);
        tabStrip.setIndicatorSmoothOpen(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the registration in onCreateView, so events stop once the
        // view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick(R.id.message_group)
    void messageClick() {
        HBRouter.open(getActivity(), HBRouter.URL_SCHEME + "://bx/member/message");
    }

    /**
     * EventBus finds this handler by its name and delivers on the main thread, so touching the
     * view is allowed. For example, asset count 3 plus trade count 2 sets the badge to 5.
     */
    public void onEventMainThread(MessageBadgeCnt event) {
        BadgeHelper.setBadgeText(mTvMessage, event.assets_message_cnt + event.trade_message_cnt);
    }

}
