/*
 * A Weex component whose host TextView is set up once for marquee scrolling. Only "value" is
 * handled here, and every other key goes to WXComponent.
 */
package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

/**
 * "marquee-text": a single line of text that scrolls when it does not fit.
 */
public class MarqueeText extends WXComponent<TextView> {

    public MarqueeText(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected TextView initComponentHostView(Context context) {
        TextView tv = new TextView(context);
        // Marquee scrolling needs three things: single-line text, MARQUEE ellipsizing and a
        // selected view. Without setSelected(true) the text would stay still and simply be cut
        // off.
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        tv.setMarqueeRepeatLimit(-1);
        tv.setSelected(true);
        return tv;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // Before the host view exists, the value goes to the base class instead.
        if ("value".equals(key) && getHostView() != null) {
            getHostView().setText(WXUtils.getString(param, ""));
            return true;
        }
        return super.setProperty(key, param);
    }
}
