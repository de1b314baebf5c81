/*
 * Supplies the two rule tabs, usable and disabled, as RuleManagerFragment pages whose titles can
 * carry item counts. Position 0 maps to "usable" and position 1 to "disabled", both in the
 * arguments that getItem builds and in the tab type that instantiateItem pushes. Fragments are
 * cached in a two-slot array until clearFragments drops it.
 */
package com.valsaro.xdian.rulemgr.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.valsaro.minebex.analyse.AnalysePagerAdapter;
import com.valsaro.xdian.rulemgr.fragment.RuleManagerFragment;

public class RulePagerAdapter extends AnalysePagerAdapter {

    /**
     * Base titles are kept unchanged, so counts are appended to them rather than to a title that
     * already has a count.
     */
    private String[] defaultTitles = new String[]{"生效中", "已失效"};
    private String[] titles = new String[]{"生效中", "已失效"};
    /**
     * One slot per tab, filled on first use by getItem.
     */
    private RuleManagerFragment[] fragments = new RuleManagerFragment[2];

    public RulePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * A positive count is shown in parentheses, e.g. validCount 5 gives the first default title
     * followed by (5); a zero or negative count restores the plain title.
     */
    public void updateTabTitles(int validCount, int invalidCount) {
        if (validCount > 0) {
            titles[0] = defaultTitles[0] + "(" + validCount + ")";
        } else {
            titles[0] = "生效中";
        }
        if (invalidCount > 0) {
            titles[1] = defaultTitles[1] + "(" + invalidCount + ")";
        } else {
            titles[1] = "已失效";
        }
    }

    @Override
    public Fragment getItem(int i) {
        if (fragments[i] == null) {
            RuleManagerFragment fragment = new RuleManagerFragment();
            fragments[i] = fragment;
        }

        // Any position other than 0 gets "disabled".
        String tabType = i == 0 ? "usable" : "disabled";

        Bundle bundle = new Bundle();
        bundle.putString("tab_type",tabType);
        // Arguments are rebuilt on every call, so the cached fragment always carries the type of
        // its slot.
        fragments[i].setArguments(bundle);
        return fragments[i];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        // Runs both for fragments that getItem creates and for ones the fragment manager already
        // holds, so the tab type is set either way.
        if (obj instanceof RuleManagerFragment) {
            RuleManagerFragment fragment = (RuleManagerFragment) obj;
            fragment.setTabType(getTabType(position));
        }
        return obj;
    }

    @Override
    public int getCount() {
        // The tab count follows the titles array, so it is fixed at two.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public String getTabType(int position) {
        if (position == 0) {
            return "usable";
        } else if (position == 1) {
            return "disabled";
        }
        // Positions out of range fall back to the usable tab.
        return "usable";
    }

    public void clearFragments() {
        fragments = null;
    }
}
