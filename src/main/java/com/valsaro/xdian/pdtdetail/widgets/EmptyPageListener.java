/*
 * Implements all three ViewPager page-change callbacks with empty bodies, so a subclass can
 * override only the ones it needs.
 */
package com.valsaro.xdian.pdtdetail.widgets;

import android.support.v4.view.ViewPager;

public class EmptyPageListener implements ViewPager.OnPageChangeListener {

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void onPageSelected(int position) {

    }

    public void onPageScrollStateChanged(int state) {

    }
}
