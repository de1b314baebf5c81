/*
 * Supplies the pull-to-refresh header that RefreshComponent adds as a child: a Weex component
 * whose host view is an XshopPtrLoadingLayout. RefreshComponent calls pullToRefresh,
 * releaseToRefresh, onPull, refreshing and reset on that view.
 */
package com.valsaro.minebex.weex;

import android.content.Context;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.xsdk.view.XshopPtrLoadingLayout;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class RefreshHeaderView extends WXComponent<XshopPtrLoadingLayout> {


    public RefreshHeaderView(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected XshopPtrLoadingLayout initComponentHostView(Context context) {
        // The layout is made for a vertical pull from the start edge, which matches a header
        // pulled down from the top.
        return new XshopPtrLoadingLayout(context, PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null);
    }

    @Override
    protected void onFinishLayout() {
        super.onFinishLayout();
        // The height is always 120 dp here, whatever refreshHeight RefreshComponent has set on its
        // own host.
        setHostLayoutParams(getHostView(), ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(120.0F), 0, 0, 0, 0);
    }
}
