/*
 * The constructor wires both directions: a tab click calls selectTab, which moves the pager and
 * the strip together, and the pager's scroll and selection events are passed to the strip.
 * Backgrounds are read only while setAdapter builds the tabs, so the background setters must be
 * called before it. setAdapter rebuilds every tab on each call, making plain TextViews titled by
 * getPageTitle.
 */
package com.valsaro.minebex.views.tabstrip.helper;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.TextView;

import com.valsaro.minebex.views.tabstrip.HBScrollSlidingTabStrip;

/**
 * Joins a tab strip to a pager: one text tab per page title, tab taps turn the pager, and the
 * pager's scrolling moves the strip's bar.
 */
public class TabStripHelper {

    /** A fragment pager adapter that also names its tabs. */
    public abstract static class TabAdapter extends FragmentPagerAdapter {

        protected final Context context;

        public TabAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        /**
         * getCount uses this value, so the pager's page count and the number of tabs built always
         * match.
         */
        public abstract int getTabCount();

        public abstract String[] getTitles();

        @Override
        public int getCount() {
            return getTabCount();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String[] titles = getTitles();
            // Null titles, or a position past the end of the array, give a null title, and that
            // tab shows no text.
            return titles != null && position < titles.length ? titles[position] : null;
        }
    }

    private final HBScrollSlidingTabStrip tabStrip;
    private final ViewPager viewPager;
    /**
     * Zero means no resource is set, and the tab then falls back to the next choice.
     */
    private int leftTabBackground;
    private int tabBackground;
    private int rightTabBackground;

    public TabStripHelper(HBScrollSlidingTabStrip tabStrip, ViewPager viewPager) {
        this.tabStrip = tabStrip;
        this.viewPager = viewPager;
        tabStrip.setOnTabClickListener(new HBScrollSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                selectTab(position, true);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the drag fraction so the strip can slide its bar between two tabs as the
                // page moves.
                TabStripHelper.this.tabStrip.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                TabStripHelper.this.tabStrip.setCurrentItem(position);
            }
        });
    }

    public void setLeftTabBackground(int resId) {
        leftTabBackground = resId;
    }

    public void setTabBackground(int resId) {
        tabBackground = resId;
    }

    public void setRightTabBackground(int resId) {
        rightTabBackground = resId;
    }

    public void setAdapter(TabAdapter adapter) {
        viewPager.setAdapter(adapter);
        // Old tabs are cleared first, so a second setAdapter call does not add to the tabs already
        // there.
        tabStrip.removeAllTabs();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(tabStrip.getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            tab.setText(adapter.getPageTitle(i));
            // With 3 tabs, tab 0 gets the left background, tab 1 the middle one and tab 2 the
            // right one. A single tab takes the left background, or the right one if left is 0.
            int bg = i == 0 && leftTabBackground != 0 ? leftTabBackground
                    : i == count - 1 && rightTabBackground != 0 ? rightTabBackground : tabBackground;
            if (bg != 0) {
                tab.setBackgroundResource(bg);
            }
            tabStrip.addTab(tab);
        }
        // Matches the strip to whatever page the pager reports once the adapter is set.
        tabStrip.setCurrentItem(viewPager.getCurrentItem());
    }

    public void selectTab(int position, boolean smooth) {
        viewPager.setCurrentItem(position, smooth);
        tabStrip.setCurrentItem(position);
    }
}
