// Stand-in for the Weex SDK's WXRefresh: the pull-to-refresh header component.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.view.WXFrameLayout;

public class WXRefresh extends WXVContainer<WXFrameLayout> {
    private String display = "hide";

    public WXRefresh(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    @Override
    protected WXFrameLayout initComponentHostView(Context context) {
        return new WXFrameLayout(context);
    }

    /**
     * Empty here, unlike Weex's own, which fires the pullingdown event.
     */
    public void onPullingDown(float dy, int pullOutDistance, float viewHeight) {
    }

    public void onRefresh() {
        display = "show";
    }

    public void setDisplay(String display) {
        this.display = display;
        if (getHostView() != null) {
            getHostView().setVisibility("hide".equals(display) ? View.GONE : View.VISIBLE);
        }
    }

    public String getDisplay() {
        return display;
    }
}
