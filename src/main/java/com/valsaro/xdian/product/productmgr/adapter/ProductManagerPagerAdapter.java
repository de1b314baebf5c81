/*
 * A fragment pager with three product tabs whose titles come from a fixed array of string
 * resources. getItem only creates a bare ProductManagerFragment. The range, search type and tab
 * title are applied in instantiateItem, so every fragment it returns is configured, not only newly
 * created ones. Pages read the activity's current range status at that moment.
 */
package com.valsaro.xdian.product.productmgr.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.valsaro.minebex.analyse.AnalysePagerAdapter;
import com.valsaro.xdian.product.R;
import com.valsaro.xdian.product.productmgr.ProductManagerActivity;
import com.valsaro.xdian.product.productmgr.fragment.ProductManagerFragment;

public class ProductManagerPagerAdapter extends AnalysePagerAdapter {
    private ProductManagerActivity activity;
    
    /**
     * Array order fixes the tab order. A tab's position also sets its search type, and its title
     * text is what the item holder compares against.
     */
    private int[] tabTitleIds = new int[] {
            R.string.product_manager_on_sale, R.string.product_manager_sale_empty, R.string.product_manager_off_sale
    };

    public ProductManagerPagerAdapter(FragmentManager fm, ProductManagerActivity activity) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // No per-position setup happens here; instantiateItem configures the fragment after the
        // base class returns it.
        return new ProductManagerFragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        // Search type is position + 1, so the three tabs get 1, 2 and 3. The range comes from
        // activity.getStatus at instantiation time, so it is 0 before any pick.
        if (fragment instanceof ProductManagerFragment) {
            ((ProductManagerFragment) fragment).setSearchRange(activity.getStatus());
            ((ProductManagerFragment) fragment).setSearchType(position + 1);
            ((ProductManagerFragment) fragment).setTab(activity.getString(tabTitleIds[position]));
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Tied to the array length, so every position passed to getPageTitle and instantiateItem
        // is a valid index into tabTitleIds.
        return tabTitleIds.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(tabTitleIds[position]);
    }

}
