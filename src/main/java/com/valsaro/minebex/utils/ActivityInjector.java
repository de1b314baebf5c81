/*
 * Switches an Activity's status bar to dark icons, or to a transparent edge-to-edge layout. When
 * DeviceInfoUtils.isMiui() is true it uses a reflective window flag, and otherwise the platform
 * light-status-bar flag. initStatusBarDarkMode checks the device once and keeps the answer in two
 * static flags. setTranslucentStatusBar lays the window out first and only then calls
 * applyStatusBarDarkMode. Failures are printed and swallowed, so callers get a boolean or nothing.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class ActivityInjector {
    /**
     * Set by the first initStatusBarDarkMode call on any SDK level, after which darkModeEnabled is
     * reused instead of re-checking the device.
     */
    public static boolean darkModeChecked = false;// 是否检查过
    /**
     * Stays false below API 23 and where isMiui() is false, so later initStatusBarDarkMode calls
     * do nothing there.
     */
    public static boolean darkModeEnabled = false;// 深色状态栏

    /**
     * Reads the static int EXTRA_FLAG_STATUS_BAR_DARK_MODE from a class looked up by name and
     * passes it as the mask to the window's setExtraFlags(value, mask). True sets that bit; false
     * clears it and leaves other bits alone. A null activity or any reflective failure, such as
     * the class being absent, returns false.
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        boolean result = true;
        if (activity != null) {
            Class clazz = activity.getWindow().getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            }
            return result;
        }
        return false;
    }

    /**
     * ORs the flag into the current visibility bits instead of replacing them; returns true only
     * on API 23 and up.
     */
    public static boolean setMarkStatusBarDarkMode(Activity activity) {
        boolean result = false;
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                result = true;
                View decorView = activity.getWindow().getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        return result;
    }

    public static void initStatusBarDarkMode(Activity activity) {
        if (darkModeChecked && darkModeEnabled) {
            setMiuiStatusBarDarkMode(activity, true);
        } else if (!darkModeChecked) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (DeviceInfoUtils.isMiui()) {
                    darkModeEnabled = true;
                    setMiuiStatusBarDarkMode(activity, true);
                } else {
                    darkModeEnabled = false;
                }
            }
            darkModeChecked = true;
        }
    }

    /**
     * On API 19 to 22 with isMiui() false nothing changes, since setMarkStatusBarDarkMode acts
     * only from API 23.
     */
    public static void applyStatusBarDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (DeviceInfoUtils.isMiui()) {
                setMiuiStatusBarDarkMode(activity, true);
            } else {
                setMarkStatusBarDarkMode(activity);
            }
        }
    }

    /**
     * 设置状态栏透明，设置状态栏字体颜色为深色
     */
    public static void setTranslucentStatusBar(Activity activity, boolean translucent, boolean darkmode) {
        try {
            if (translucent) {
                // 创建一个全屏窗口
                // 最外层容器内容延伸至屏幕全屏，以便包括虚拟导航栏和状态栏所占用的空间
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                    // Replaces all visibility bits, wiping any light-status-bar flag set earlier,
                    // which is why dark mode is applied after this step.
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                    // 白色5.x透明背景动态设置
                    if (darkmode) {
                        // Below API 23 the non-isMiui path cannot give dark icons, so dark mode
                        // gets a tinted bar here instead of full transparency.
                        activity.getWindow().setStatusBarColor(0x20111111);
                    } else {
                        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                    }
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
            // Also runs when translucent is false; placed last so the ORed light flag survives the
            // setSystemUiVisibility calls above.
            if (darkmode) {
                applyStatusBarDarkMode(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* other names the callers use for the methods above */

    public static void inject(Activity activity) {
        initStatusBarDarkMode(activity);
    }

    public static void configStatusBar(Activity activity, boolean translucent, boolean darkmode) {
        setTranslucentStatusBar(activity, translucent, darkmode);
    }

    public static void applyStatusBar(Activity activity, boolean translucent, boolean darkmode) {
        setTranslucentStatusBar(activity, translucent, darkmode);
    }
}
