/*
 * A singleton that shows, hides, restores and removes a floating back entry on an activity's decor
 * view, and handles the entry's back and close clicks. The view is found by a fixed tag, and
 * adding reuses a view that already carries that tag. Whether showBackView adds, removes or does
 * nothing depends on flags set through setFlag, some of them by the manager itself. Hide and
 * restore act only after the entry has been recorded as added. Back clicks open targetUrl, and
 * close clicks record the user's close and re-run showBackView; both report an analytics click
 * carrying the source.
 */
package com.valsaro.minebex.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link BackView} 回调处理
 */
public class BackViewManager implements BackView.BackViewListener {
    /**
     * volatile is needed for the double-checked locking in getInstance, so that other threads
     * never see a partly built instance.
     */
    private volatile static BackViewManager instance;

    /**
     * The flags last as long as the singleton and are shared by every activity it serves, so a
     * close in one activity also affects later ones.
     */
    private BackViewFlags flags = new BackViewFlags();

    private String source; // OTV来源
    private String targetUrl; // OTV跳转目标url

    public static BackViewManager getInstance() {
        if (instance == null) {
            synchronized (BackViewManager.class) {
                if (instance == null) {
                    instance = new BackViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * Dropping the instance discards its flags, source and URL, so the next getInstance starts
     * from a fresh flag set.
     */
    public static void release() {
        if (instance != null) {
            instance = null;
        }
    }

    private BackViewManager() {
    }

    /**
     * 设置状态标记
     */
    public void setFlag(int flag) {
        this.flags.set(flag);
    }

    /**
     * 展示入口逻辑
     */
    public void showBackView(Activity activity) {
        if (activity == null) {
            return;
        }

        // Flag 4 is checked first and stops showBackView before any add or remove.
        if (flags.has(4)) {
            return;
        }

        // 用户已关闭入口
        if (flags.has(2)) {
            // A user close wins over flag 1: the view is removed even when showing was requested.
            removeBackView(activity);
            return;
        }

        // Flag 8 is set even if the decor view lookup added nothing; hide and restore both require
        // it.
        if (flags.has(1)) {
            addBackView(activity);
            // 记录入口已添加
            setFlag(8);
        }
    }

    /**
     * 隐藏入口
     */
    public void hideBackView(Activity activity) {
        if (activity == null) {
            return;
        }

        if (!flags.has(8)) {
            return;
        }

        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        if (decorView != null) {
            BackView backView = (BackView) decorView.findViewWithTag("com.valsaro.minebex.promotion.BackView");
            if (backView != null) {
                // INVISIBLE keeps the view attached, so restoreBackView only has to flip its
                // visibility back.
                backView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 恢复入口
     */
    public void restoreBackView(Activity activity) {
        if (activity == null) {
            return;
        }

        if (!flags.has(8)) {
            return;
        }

        // Restoring is refused after a user close, so the entry stays gone once closed.
        if (flags.has(2)) {
            return;
        }

        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        if (decorView != null) {
            BackView backView = (BackView) decorView.findViewWithTag("com.valsaro.minebex.promotion.BackView");
            if (backView != null) {
                backView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void addBackView(Activity activity) {
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        if (decorView != null) {
            BackView backView = (BackView) decorView.findViewWithTag("com.valsaro.minebex.promotion.BackView");
            // Reusing the tagged view stops repeated showBackView calls from stacking duplicates;
            // an existing view is simply made visible again.
            if (backView == null) {
                backView = new BackView(activity);
                backView.setListener(this);
                backView.setBackTitle(source);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = DisplayUtils.dip2px(activity, 100.0F);
                backView.setLayoutParams(params);
                // This tag is the key for every findViewWithTag call in the class, so it must
                // match the string used in those lookups.
                backView.setTag("com.valsaro.minebex.promotion.BackView");
                decorView.addView(backView);
            } else {
                backView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void removeBackView(Activity activity) {
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        if (decorView != null) {
            BackView backView = (BackView) decorView.findViewWithTag("com.valsaro.minebex.promotion.BackView");
            if (backView != null) {
                decorView.removeView(backView);
            }
        }
    }

    @Override
    public void onBackClicked(Context context) {
        // An empty targetUrl skips opening, and so does any context that is not an Activity; the
        // analytics click is sent either way.
        if (!"".equals(targetUrl) && context instanceof Activity) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
            context.startActivity(intent);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("otv_source", source);
        AnalyseManager.getInstance().onClick("OTV唤起_返回_点击", map);
    }

    @Override
    public void onCloseClicked(Context context) {
        // Close sets flag 2 and then re-runs showBackView, which removes the view unless flag 4 is
        // set; with a context that is not an Activity, the flag is set but the view stays until
        // the next showBackView.
        setFlag(2);
        if (context instanceof Activity) {
            showBackView((Activity) context);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("otv_source", source);
        AnalyseManager.getInstance().onClick("OTV唤起_关闭_点击", map);
    }
}
