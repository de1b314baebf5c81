/*
 * Supplies the native loading layout used as the pull-to-refresh header inside
 * `MinebexRefreshComponent`. The refresh component drives it through `pullToRefresh`,
 * `releaseToRefresh`, `refreshing` and `reset`, while this class only creates the view and fixes
 * its size.
 */
package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.MineBexPtrLoadingLayout;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * Pull-to-refresh header drawn by MineBexPtrLoadingLayout inside MinebexRefreshComponent.
 */
public class RefreshHeaderView extends WXComponent<MineBexPtrLoadingLayout> {


    public RefreshHeaderView(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected MineBexPtrLoadingLayout initComponentHostView(Context context) {
        // Pull-from-start and vertical match a header that sits at the top and is pulled downward;
        // the last argument is passed as null.
        return new MineBexPtrLoadingLayout(context, PullToRefreshBase.Mode.PULL_FROM_START,
                PullToRefreshBase.Orientation.VERTICAL, null);
    }

    @Override
    protected void onFinishLayout() {
        super.onFinishLayout();
        // Applied after every layout, so the header is always full width and 120 dp tall, whatever
        // the layout pass computed.
        setHostLayoutParams(getHostView(), ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(120), 0, 0, 0, 0);
    }
}
