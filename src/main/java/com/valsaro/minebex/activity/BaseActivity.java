package com.valsaro.minebex.activity;

/**
 * Base of the app's screens: CommonActivity plus the switch for the swipe-back gesture that web
 * pages can turn off.
 */
public class BaseActivity extends CommonActivity {

    /**
     * On by default and per screen, so every new activity starts with swipe-back enabled.
     */
    private boolean mSwipeBackEnable = true;

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    public boolean isSwipeBackEnable() {
        return mSwipeBackEnable;
    }
}
