/*
 * Sizes and colors a status-bar placeholder view inside a layout on Lollipop and later, and hides
 * it on older versions.
 */
package com.valsaro.xdian.xsdk.util;

import android.os.Build;
import android.view.View;

import com.minebex.android.hbpoplayer.util.SystemBarUtils;
import com.valsaro.minebex.AppContext;
import com.valsaro.xdian.xsdk.R;

public class StatusBarUtils {
    /**
     * 设置状态栏背景色
     * @param view 栏目根布局
     * @param colorBackRes 背景颜色
     */
    public static void setStatusBarColor(View view, int colorBackRes){
        // view must contain a child with id status_bar.
        View statusBar = view.findViewById(R.id.status_bar);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            statusBar.setVisibility(View.VISIBLE);
            //状态栏占位View 的高度动态改变
            statusBar.getLayoutParams().height = SystemBarUtils.getStatusBarHeight(AppContext.getContext());
            // Setting the LayoutParams height directly does not trigger a new layout, so it is
            // requested here.
            statusBar.requestLayout();
            statusBar.setBackgroundResource(colorBackRes);
        }else{
            statusBar.setVisibility(View.GONE);
        }
    }
}
