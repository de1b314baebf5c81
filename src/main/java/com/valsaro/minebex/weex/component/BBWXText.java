/*
 * A Weex component backed by a TextView. It handles four properties itself and passes any other
 * key, or any key that arrives before the host view exists, to WXComponent. The nested Creator
 * builds it when the component type is registered.
 */
package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.ComponentCreator;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

/**
 * "bb-text": plain text with value, color, font size (750-wide design px) and line limit.
 */
public class BBWXText extends WXComponent<TextView> {

    public static class Creator implements ComponentCreator {
        @Override
        public WXComponent createInstance(WXSDKInstance instance, WXDomObject node, WXVContainer parent) {
            return new BBWXText(instance, node, parent);
        }
    }

    public BBWXText(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected TextView initComponentHostView(Context context) {
        return new TextView(context);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        TextView tv = getHostView();
        if (tv == null) {
            // Without a host view nothing can be applied here, so the base class handles the key.
            return super.setProperty(key, param);
        }
        switch (key) {
            case "value":
                tv.setText(WXUtils.getString(param, ""));
                return true;
            case "color":
                try {
                    // A colour string that Color.parseColor rejects is ignored and the current
                    // colour stays. The property is still reported as handled.
                    tv.setTextColor(Color.parseColor(WXUtils.getString(param, "#000000")));
                } catch (IllegalArgumentException ignored) {
                    // keeps the previous colour
                }
                return true;
            case "fontSize":
                // Scales design pixels from a 750-wide layout to the screen width, with 28 as the
                // fallback size. Example: 28 on a 1080 px wide screen gives 28 * 1080 / 750 =
                // 40.32 px.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, WXUtils.getFloat(param, 28f)
                        * tv.getResources().getDisplayMetrics().widthPixels / 750f);
                return true;
            case "lines":
                int lines = WXUtils.getInt(param);
                // Zero or negative values leave the current line limit unchanged.
                if (lines > 0) {
                    tv.setMaxLines(lines);
                }
                return true;
        }
        return super.setProperty(key, param);
    }
}
