/*
 * Pager adapter that hands each AnalyseFragment page its page title through setTab when the item
 * is instantiated.
 */
package com.valsaro.minebex.analyse;

import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.valsaro.minebex.analyse.superclass.AnalyseFragment;

public abstract class AnalysePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    public AnalysePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        // Other page objects pass through unchanged.
        if (object instanceof AnalyseFragment) {
            ((AnalyseFragment) object).setTab((String) getPageTitle(position));
        }
        return object;
    }
}
