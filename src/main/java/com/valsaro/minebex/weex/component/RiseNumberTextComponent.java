/*
 * A Weex component that animates a TextView from 0 to a target number. duration and decimals are
 * only stored when set. Setting number starts the animation using whatever values are stored at
 * that moment, so those two must arrive before number to take effect.
 */
package com.valsaro.minebex.weex.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.Locale;

/**
 * "rise-number": counts up from 0 to "number" over "duration" ms, with "decimals" places.
 */
public class RiseNumberTextComponent extends WXComponent<TextView> {
    /**
     * Milliseconds; stays at 1000 until the duration property is set.
     */
    private long duration = 1000;
    private int decimals;

    public RiseNumberTextComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected TextView initComponentHostView(Context context) {
        return new TextView(context);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "duration":
                duration = WXUtils.getInt(param);
                return true;
            case "decimals":
                // Negative counts become 0, which formats whole numbers.
                decimals = Math.max(0, WXUtils.getInt(param));
                return true;
            case "number":
                rise(WXUtils.getFloat(param, 0f));
                return true;
        }
        return super.setProperty(key, param);
    }

    private void rise(float target) {
        final TextView tv = getHostView();
        // With no host view the target is dropped, not kept for later.
        if (tv == null) {
            return;
        }
        // Example: decimals 2 gives "%.2f", so 3.14159 shows as 3.14.
        final String format = "%." + decimals + "f";
        ValueAnimator animator = ValueAnimator.ofFloat(0f, target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Locale.US keeps a dot as the decimal separator on every device.
                tv.setText(String.format(Locale.US, format, (Float) animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
