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
        Fragment currentFragment = fragmentManager.a(tag);
        if (currentFragment == null) {
            currentFragment = Fragment.instantiate(AppContext.getApplication(), tag, bundle);
        }
        FragmentTransaction transaction = fragmentManager.a();
        transaction.b(R.id.ll_main, currentFragment, tag);
        if (currentTag != null && !TextUtils.equals(currentTag, tag)) {
            Analytics.getTracker().trackPageEnd(currentTag.substring(currentTag.lastIndexOf(".") + 1));
            Analytics.getTracker().trackPageStart(tag.substring(tag.lastIndexOf(".") + 1));
        }
        currentTag = tag;
        transaction.d();
        fragmentManager.b();
    }

    /**
     * 新增Fragment,可添加到回退栈
     *
     * @param needToStack 是否要添加到回退栈
     * @param tag         fragment的tag，类名
     * @param bundle      fragment参数
     */
    public void addFragment(boolean needToStack, String tag, Bundle bundle) {
        Fragment newFragment = Fragment.instantiate(AppContext.getApplication(), tag, bundle);
        FragmentTransaction transaction = fragmentManager.a();
        transaction.b(R.id.ll_main, newFragment, tag);
        if (needToStack) {
            transaction.a((String) null);
        }
        if (currentTag != null && !TextUtils.equals(currentTag, tag)) {
            Analytics.getTracker().trackPageEnd(currentTag.substring(currentTag.lastIndexOf(".") + 1));
            Analytics.getTracker().trackPageStart(tag.substring(tag.lastIndexOf(".") + 1));
        }
        currentTag = tag;
        transaction.d();
        fragmentManager.b();
    }

    public void showFragment(String tag, Bundle bundle, boolean needTrack) {
        if (currentTag == null || !TextUtils.equals(currentTag, tag)) {
            FragmentTransaction transcation = fragmentManager.a();
            if (currentTag != null) {
                Fragment currFrag = fragmentManager.a(currentTag);
                transcation.b(currFrag);
            }
            Fragment frag = fragmentManager.a(tag);
            if (frag == null) {
                frag = Fragment.instantiate(AppContext.getApplication(), tag, bundle);
                transcation.a(R.id.ll_main, frag, tag);
            } else {
                transcation.c(frag);
            }

            if (currentTag != null) {
                Analytics.getTracker().trackPageEnd(currentTag.substring(currentTag.lastIndexOf(".") + 1));
                if (needTrack) {
                    Analytics.getTracker().trackPageStart(tag.substring(tag.lastIndexOf(".") + 1));
                }
            }
            currentTag = tag;
            transcation.d();
            fragmentManager.b();
        }
    }
}
