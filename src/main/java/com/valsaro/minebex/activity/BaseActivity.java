package com.valsaro.minebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the app's screens: CommonActivity plus the switch for the swipe-back gesture that web
 * pages can turn off.
 */
public class BaseActivity extends CommonActivity {

    private boolean mSwipeBackEnable = true;

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    public boolean isSwipeBackEnable() {
        return mSwipeBackEnable;
    }

    /** Class, intent and shown fragments of this screen, for the debug panel. */
    public String getActivityInfo_2() {
        StringBuilder sb = new StringBuilder();
        sb.append("Activity: ").append(getClass().getName()).append('\n');
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getData() != null) {
                sb.append("Data: ").append(intent.getData()).append('\n');
            }
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    sb.append("Extra ").append(key).append(": ").append(extras.get(key)).append('\n');
                }
            }
        }
        if (getSupportFragmentManager().getFragments() != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null && fragment.isVisible()) {
                    sb.append("Fragment: ").append(fragment.getClass().getName()).append('\n');
                }
            }
        }
        return sb.toString();
    }

    /** The intent of this screen as a URI, so the same screen can be opened again from it. */
    public String copyActivityInfo() {
        Intent intent = getIntent();
        return intent == null ? getClass().getName() : intent.toUri(Intent.URI_INTENT_SCHEME);
    }
}
