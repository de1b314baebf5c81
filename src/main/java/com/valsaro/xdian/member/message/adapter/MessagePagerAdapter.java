/*
 * Supplies the two message pages and their tab titles. Position 0 is 交易物流 with message_type "1",
 * and every other position is 资产变更 with "4". Both the count and the titles come from the titles
 * array, so a title added there adds a page, and that page gets type "4".
 */
package com.valsaro.xdian.member.message.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.analyse.AnalysePagerAdapter;
import com.valsaro.xdian.member.message.fragment.MessagePageFragment;

public class MessagePagerAdapter extends AnalysePagerAdapter implements PagerSlidingTabStrip.FragmentTabProvider {

    private static final String[] titles = {"交易物流", "资产变更"};

    public MessagePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return MessagePageFragment.newInstance(position, titles[position], "1");
        }

        return MessagePageFragment.newInstance(position, titles[position], "4");
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
