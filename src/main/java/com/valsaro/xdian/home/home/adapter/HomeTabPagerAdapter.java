/*
 * Pages one HomeProductFragment per HomeShopTab. updateTabs compares the new tab list with the old
 * one. A changed list rebuilds the fragments and makes getItemPosition return POSITION_NONE, so
 * the pager drops its old pages. An equal list keeps the pages and posts a TabTypeEvent for the
 * tab at the given position. getItemId uses each fragment's hashCode, so rebuilt fragments get new
 * ids instead of the ones tied to their position.
 */
package com.valsaro.xdian.home.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.xdian.home.home.event.TabTypeEvent;
import com.valsaro.xdian.home.home.fragment.HomeProductFragment;
import com.valsaro.xdian.home.home.model.HomeShopTab;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeTabPagerAdapter extends FragmentPagerAdapter {
    private List<HomeShopTab> tabs;
    private List<HomeProductFragment> fragments = new ArrayList<>();
    private boolean tabsChanged = true;

    public HomeTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void updateTabs(List<HomeShopTab> tabs, int position) {
        // The first call always counts as a change because tabs starts null.
        tabsChanged = this.tabs == null || !this.tabs.equals(tabs);
        this.tabs = tabs;
        if (tabsChanged) {
            fragments.clear();
            for (int i = 0; i < this.tabs.size(); i++) {
                fragments.add(new HomeProductFragment());
            }
        } else {
            // position must be a valid index into the new tab list.
            EventBus.getDefault().post(new TabTypeEvent(this.tabs.get(position).mType));
        }
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof AnalyseFragment) {
            ((AnalyseFragment) obj).setTab(getTabType(position));
        }
        return obj;
    }

    @Override
    public Fragment getItem(int position) {
        HomeProductFragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = new HomeProductFragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // updateTabs must run before the pager asks for a count, because tabs starts null.
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).mTitle;
    }

    public String getTabType(int position) {
        return tabs.get(position).mType;
    }

    @Override
    public long getItemId(int position) {
        // A new fragment at the same position yields a different id, so the base class creates it
        // instead of reusing the earlier fragment.
        return fragments.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // The flag set by the latest updateTabs decides, for every page, whether the pager
        // recreates it.
        return tabsChanged ? FragmentPagerAdapter.POSITION_NONE : FragmentPagerAdapter.POSITION_UNCHANGED;
    }
}
