/*
 * Feeds a view pager one product-list page per market source category. The category list is read
 * once from MarketConfig in the constructor, and every override indexes into it by position.
 * getItem builds a new MarketProductListFragment each call and passes the category's cid under the
 * "cid" argument key, while getPageTitle uses the category title.
 */
package com.valsaro.xdian.market.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.valsaro.minebex.analyse.AnalysePagerAdapter;
import com.valsaro.xdian.market.MarketConfig;
import com.valsaro.xdian.market.MarketProductListFragment;

import java.util.List;

public class MarketCategoryPagerAdapter extends AnalysePagerAdapter {
    public List<MarketConfig.MarketSourceCategory> categories;
    private Context context;

    public MarketCategoryPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        categories = MarketConfig.getSourceCategories();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new MarketProductListFragment();
        Bundle bundle = new Bundle();
        // position must be below getCount(), or List.get throws.
        String id = categories.get(position).cid;
        bundle.putString("cid", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).title;
    }
}
