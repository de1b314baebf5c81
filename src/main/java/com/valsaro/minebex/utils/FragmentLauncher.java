/*
 * Swaps fragments inside one activity's R.id.ll_main container, using each fragment's class name
 * as its tag, and reports page end and start to Analytics when the tag changes. switchFragment and
 * addFragment use replace, which drops what the container held, while showFragment hides and shows
 * so earlier fragments stay alive. Every method commits with state loss allowed and then executes
 * at once, so findFragmentByTag right after sees the result.
 */
package com.valsaro.minebex.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.minebex.common.analyse.Analytics;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.base.R;

/**
 * Fragment快速启动切换
 */
public class FragmentLauncher {

    /**
     * Null until the first call, which is why the first call reports no page events.
     */
    private String currentTag;

    private FragmentManager fragmentManager;

    public FragmentLauncher(FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
    }

    /**
     * 切换Fragment
     *
     * @param tag    fragment的tag，类名
     * @param bundle fragment参数
     */
    public void switchFragment(String tag, Bundle bundle) {
        // An existing fragment is reused as is, and the bundle is then ignored.
        Fragment currentFragment = fragmentManager.findFragmentByTag(tag);
        if (currentFragment == null) {
            currentFragment = Fragment.instantiate(AppContext.getApplication(), tag, bundle);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.ll_main, currentFragment, tag);
        if (currentTag != null && !TextUtils.equals(currentTag, tag)) {
            // Reports the simple class name: in "com.a.HomeFragment" lastIndexOf(".") is 5, giving
            // "HomeFragment"; a tag without a dot gives the whole tag.
            Analytics.getTracker().trackPageEnd(currentTag.substring(currentTag.lastIndexOf(".") + 1));
            Analytics.getTracker().trackPageStart(tag.substring(tag.lastIndexOf(".") + 1));
        }
        currentTag = tag;
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * 新增Fragment,可添加到回退栈
     *
     * @param needToStack 是否要添加到回退栈
     * @param tag         fragment的tag，类名
     * @param bundle      fragment参数
     */
    public void addFragment(boolean needToStack, String tag, Bundle bundle) {
        // Always a new instance, even when a fragment with this tag already exists.
        Fragment newFragment = Fragment.instantiate(AppContext.getApplication(), tag, bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.ll_main, newFragment, tag);
        if (needToStack) {
            // Unnamed back-stack entry, so Back undoes this whole replace.
            transaction.addToBackStack((String) null);
        }
        if (currentTag != null && !TextUtils.equals(currentTag, tag)) {
            Analytics.getTracker().trackPageEnd(currentTag.substring(currentTag.lastIndexOf(".") + 1));
            Analytics.getTracker().trackPageStart(tag.substring(tag.lastIndexOf(".") + 1));
        }
        currentTag = tag;
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    public void showFragment(String tag, Bundle bundle, boolean needTrack) {
        // Passing the current tag does nothing at all, even with a new bundle.
        if (currentTag == null || !TextUtils.equals(currentTag, tag)) {
            FragmentTransaction transcation = fragmentManager.beginTransaction();
            if (currentTag != null) {
                Fragment currFrag = fragmentManager.findFragmentByTag(currentTag);
                transcation.hide(currFrag);
            }
            Fragment frag = fragmentManager.findFragmentByTag(tag);
            if (frag == null) {
                frag = Fragment.instantiate(AppContext.getApplication(), tag, bundle);
                transcation.add(R.id.ll_main, frag, tag);
            } else {
                transcation.show(frag);
            }

            if (currentTag != null) {
                Analytics.getTracker().trackPageEnd(currentTag.substring(currentTag.lastIndexOf(".") + 1));
                // The previous page's end is always reported, but the new page's start only when
                // needTrack is true.
                if (needTrack) {
                    Analytics.getTracker().trackPageStart(tag.substring(tag.lastIndexOf(".") + 1));
                }
            }
            currentTag = tag;
            transcation.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }
}
