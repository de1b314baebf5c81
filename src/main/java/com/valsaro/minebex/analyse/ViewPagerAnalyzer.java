/*
 * A ViewPager that records how long each tab is viewed. When the adapter is set or a page is
 * selected, it first sends page_tab_end for the previously started tab with the elapsed time, then
 * sends page_tab_start for the new one. The start event's map is kept in mLastIndexMap and reused
 * as the end event, so the two reports must run in end-then-start order. The fragment for a
 * position is found through the adapter's FragmentManager or instantiateItem, and page context
 * comes from PageInfoRegistry and PageSessionManager.
 */
package com.valsaro.minebex.analyse;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.minebex.common.analyse.Analytics;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 统计Pager的视图
 *
 */
public class ViewPagerAnalyzer extends HackyViewPager {

    /**
     * Static, so it holds the title last reported by any instance of this class.
     */
    public static String sTab;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private boolean disableAnalyseTab = false;
    private boolean isThisViewPageAdapterBeforePageReady;
    private Map mAdditionalMap;
    private Handler mHandler = new Handler();
    private Object pageBelong;

    public ViewPagerAnalyzer(Context context) {
        super(context);
        setTag("view_Pager");
    }

    public ViewPagerAnalyzer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTag("view_Pager");
    }

    public void setAdditionMap(Map map) {
        mAdditionalMap = map;
    }

    /**
     * Must be set before setAdapter to stop the immediate report for position 0.
     */
    public void setThisViewPageAdapterBeforePageReady(boolean thisViewPageAdapterBeforePageReady) {
        this.isThisViewPageAdapterBeforePageReady = thisViewPageAdapterBeforePageReady;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (!isThisViewPageAdapterBeforePageReady) {
            analyseTab(0);
        }
    }

    public void disableAnalyseTab(boolean disable) {
        disableAnalyseTab = disable;
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
        super.setOnPageChangeListener(internalListener);
    }

    /**
     * Forwards every callback to the caller's listener first, then reports the selected tab.
     */
    private ViewPager.OnPageChangeListener internalListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(position);
            }

            if (getAdapter() != null) {
                analyseTab(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    public void setPageBelong(Object object) {
        pageBelong = object;
    }

    private void analyseTab(int position) {
        if (!disableAnalyseTab) {
            // End must run before start, because start replaces mLastIndexMap and mLastIndex. Any
            // exception, such as a null adapter in the end report, is only logged.
            try {
                reportPageTagEnd(position, null);
                reportPageTagStart(position, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Fragment getCurrentFragment() {
        return getFragment(getCurrentItem(), false);
    }

    /***
     * 获取特定位置的Fragment
     *
     * @param create 是否创建该Fragment
     */
    private Fragment getFragment(int position, boolean create) {
        Fragment fragment = null;
        try {
            PagerAdapter adapter = getAdapter();
            if (adapter != null) {
                //通过反射获取FragmentPagerAdapter中的FragmentManager，然后调用findFragmentByTag获取Fragment
                if (adapter instanceof FragmentPagerAdapter) {
                    // Reads the adapter's FragmentManager through its field named a, then looks
                    // the fragment up by the tag FragmentPagerAdapter assigns, e.g. view id 100
                    // and position 2 give android:switcher:100:2.
                    Field field = FragmentPagerAdapter.class.getDeclaredField("a");
                    field.setAccessible(true);
                    FragmentManager fragmentManager = (FragmentManager) field.get(adapter);
                    if (fragmentManager != null) {
                        String fragmentName = makeFragmentName(this.getId(), position);
                        fragment = fragmentManager.findFragmentByTag(fragmentName);
                    }
                } else if (adapter instanceof FragmentStatePagerAdapter) {
                    // instantiateItem returns the adapter's existing fragment for the position or
                    // creates one.
                    fragment = (Fragment) adapter.instantiateItem(this, position);
                }

                // With create set and no attached fragment, a FragmentPagerAdapter is asked for
                // the item through getItem.
                if (create && fragment == null) {
                    if (adapter instanceof FragmentPagerAdapter) {
                        fragment = ((FragmentPagerAdapter) adapter).getItem(position);
                    }
                }
            }
        } catch (Exception e) {
        }
        // Any reflection or lookup failure leaves null, and reportPageTagStart then skips the
        // event.
        return fragment;
    }

    private String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void draw(Canvas canvas) {
        // A StackOverflowError during drawing is swallowed, and a redraw is retried 5 ms later on
        // this view's Handler.
        try {
            super.draw(canvas);
        } catch (StackOverflowError e) {
            //防止crash
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            }, 5);
        }
    }

    private static final String KEY_TAB = "tab";
    private static final String KEY_TP = "tp";
    private static final String KEY_SOURCE_TAB = "source_tab";
    private static final String KEY_ROUTER_TAB = "router";
    private static final String KEY_START_TIMESTAMP = "start_timestamp";

    /**
     * Map of the last start event. reportPageTagEnd adds the tp duration to it and sends it as the
     * end event.
     */
    private HashMap<String, Object> mLastIndexMap;
    /** 上次选中的项 */
    private int mLastIndex = 0;

    protected void reportPageTagStart(int position, PageInfo pageInfo) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // When no fragment is found, nothing is reported and the previous map is kept. The next
        // end report then sends that older map again with a longer duration.
        Fragment fragment = getFragment(position, true);
        if (fragment != null) {
            // String.valueOf turns a null title into the text null.
            String tab = String.valueOf(getAdapter().getPageTitle(position));
            map.put(KEY_TAB, tab);
            sTab = tab;
            // Page context is taken from the argument, then from the registry entry for the
            // fragment, then from the current session page. The tab is written into its extras.
            if (pageInfo == null) {
                pageInfo = PageInfoRegistry.getInstance().getPageInfo(fragment);
                if (pageInfo == null) {
                    pageInfo = PageSessionManager.getInstance().getCurrentPage();
                }
            }
            if (pageInfo != null) {
                pageInfo.extras.put(KEY_TAB, tab);
            }

            map.put(KEY_START_TIMESTAMP, System.currentTimeMillis());
            PageInfo page = PageSessionManager.getInstance().getCurrentPage();
            // Only an active current page contributes its router and the source keys of the page
            // before it.
            if (page != null && page.isActive()) {
                page.extras.put(KEY_TAB, tab);
                map.put(KEY_ROUTER_TAB, page.router);
                AnalyseManager.putSourceKv(PageSessionManager.getInstance()
                        .findPrevPage(page), map);
            }

            if (mLastIndexMap != null) {
                map.put(KEY_SOURCE_TAB, mLastIndexMap.get(KEY_TAB));
            }
            // These keys are added last, so caller-supplied keys override any key of the same name
            // set above.
            if (mAdditionalMap != null) {
                map.putAll(mAdditionalMap);
            }

            Analytics.getTracker().trackEvent("page_tab_start", map);

            mLastIndexMap = map;
            mLastIndex = position;
        }
    }

    protected void reportPageTagEnd(int position, PageInfo pageInfo) {
        // position越界时，可能会引起数组越界等异常
        if (mLastIndex >= 0 && mLastIndex < getAdapter().getCount()) {
            if (mLastIndexMap != null) {
                // tp is the time since that start, e.g. a start at 1000 ms and an end at 4500 ms
                // give 3500.
                mLastIndexMap.put(KEY_TP,
                        System.currentTimeMillis() - (Long) (mLastIndexMap.get(KEY_START_TIMESTAMP)));
                Analytics.getTracker().trackEvent("page_tab_end", mLastIndexMap);
            }
        }
    }
}
