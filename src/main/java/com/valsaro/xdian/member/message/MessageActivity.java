/*
 * Shows the message screen: a tab strip over a ViewPager with one page per MessagePagerAdapter
 * entry. The starting tab comes from the "tab" extra. The page fragments report unread counts back
 * through updateTabBadge.
 */
package com.valsaro.xdian.member.message;

import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.xdian.member.R;
import com.valsaro.xdian.member.message.View.PagerSlidingNumTabStrip;
import com.valsaro.xdian.member.message.adapter.MessagePagerAdapter;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;

@PageTrack(name = "消息")
@Router(bundleName = "Member", value = {"bx/member/message"})
public class MessageActivity extends XBaseSimpleActivity {

    private PagerSlidingNumTabStrip tabStrip;
    private ViewPagerAnalyzer viewPager;
    private MessagePagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_activity_message);
        setCenterTitle(R.string.member_message_title);

        initViews();

        // A "tab" extra past the last page is clamped to the last index, so tab 5 with 2 pages
        // becomes 1.
        int tab = HBRouter.getInt(getIntent().getExtras(), "tab", 0);
        if (tab >= adapter.getCount()) {
            tab = adapter.getCount() - 1;
        }
        viewPager.setCurrentItem(tab);
    }

    // Must run before the tab lookup in onCreate, because it creates the adapter whose count
    // bounds the tab. The pager gets its adapter before the strip is attached, since the strip
    // reads the pager's adapter when attached.
    private void initViews() {
        tabStrip = (PagerSlidingNumTabStrip) findViewById(R.id.tab_strip);
        viewPager = (ViewPagerAnalyzer) findViewById(R.id.viewpager);
        adapter = new MessagePagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
    }

    // Called by the page fragments with pos 0 or 1, and forwarded to the strip, which finds the
    // tab by index.
    public void updateTabBadge(int pos, int count) {
        tabStrip.setBadgeCount(pos, count);
    }
}
