/*
 * Extends the astuetz tab strip so each tab is an inflated layout holding a title and a badge that
 * starts hidden, instead of a plain text tab. notifyDataSetChanged rebuilds every tab from the
 * pager's adapter. After the next layout pass it marks the current tab selected and scrolls to it.
 * setBadgeCount later reaches into a tab by index to show a count through BadgeHelper, so it
 * depends on the layout's view order and on the tabs already having been built.
 */
package com.valsaro.xdian.member.message.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.xdian.member.R;
import com.valsaro.xdian.xsdk.badge.BadgeHelper;

/**
 * @desc 自定义支持数字的PagerSlidingTabStrip
 */
public class PagerSlidingNumTabStrip extends PagerSlidingTabStrip {

    public PagerSlidingNumTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingNumTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingNumTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs pager to be set through setViewPager before it runs. Each call discards the old tab
     * views, so any badge counts shown are lost and every badge starts hidden again.
     */
    @Override
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();

        tabCount = pager.getAdapter().getCount();
        currentPosition = pager.getCurrentItem();

        for (int i = 0; i < tabCount; i++) {
            addTab(i, pager.getAdapter().getPageTitle(i).toString(), 0);
        }

        updateTabStyles();

        // Selection and scrolling wait for a layout pass because tab positions are not known
        // before then. The listener removes itself, so it runs once per rebuild, and it uses the
        // older method name below Jelly Bean.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                selectedPosition = pager.getCurrentItem();
                tabsContainer.getChildAt(selectedPosition).setSelected(true);
                scrollToChild(selectedPosition, 0);
            }
        });

    }


    /**
     * Builds the custom tab view; textColorResId is not read. The final call is the parent's
     * addTab(position, View), which puts the view into tabsContainer.
     */
    private void addTab(final int position, String title, int textColorResId) {
        View tab = LayoutInflater.from(getContext()).inflate(R.layout.member_inflate_num_tab, tabsContainer, false);
        TextView titleTV = (TextView) tab.findViewById(R.id.title);
        titleTV.setText(title);
        TextView badge = (TextView) tab.findViewById(R.id.badge);
        badge.setVisibility(GONE);
        addTab(position, tab);
    }

    /**
     * Expects the tab root's first child to be a ViewGroup whose second child is the badge
     * TextView, as laid out in member_inflate_num_tab. pos must index a tab that has already been
     * built. How count becomes text and visibility is left to BadgeHelper.
     */
    public void setBadgeCount(int pos, int count) {
        ViewGroup tab = (ViewGroup) tabsContainer.getChildAt(pos);
        TextView badge = (TextView) ((ViewGroup) tab.getChildAt(0)).getChildAt(1);
        BadgeHelper.setBadgeText(badge, count);
    }

}
