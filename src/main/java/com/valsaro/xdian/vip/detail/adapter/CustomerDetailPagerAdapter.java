/*
 * Supplies the two customer-detail tabs. getCount and getPageTitle read the titles array, and
 * getItem builds a new fragment for position 0 or 1 with the customer id stored under
 * "customer_id".
 */
package com.valsaro.xdian.vip.detail.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.valsaro.minebex.analyse.AnalysePagerAdapter;
import com.valsaro.xdian.vip.detail.fragment.VipCustomerDynamicFragment;
import com.valsaro.xdian.vip.detail.fragment.VipCustomerOrderListFragment;

public class CustomerDetailPagerAdapter extends AnalysePagerAdapter {

    /**
     * Order here must match the position branches in getItem: activity first, purchases second.
     */
    private String[] titles = new String[]{
            "会员动态",
            "购买记录"
    };

    private String customerId;

    public CustomerDetailPagerAdapter(FragmentManager fm, String customerId) {
        super(fm);
        this.customerId = customerId;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("customer_id", customerId);
        Fragment fragment = null;
        if (position == 0) {
            fragment = new VipCustomerDynamicFragment();
            fragment.setArguments(bundle);
        } else if (position == 1) {
            fragment = new VipCustomerOrderListFragment();
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0..1 throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
