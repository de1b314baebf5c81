/*
 * Extends Weex's refresh component with a native pull-to-refresh header. The header is added as a
 * child in the constructor and is driven by the pull and refresh callbacks. A small state field
 * makes each header transition fire once per change, and `setDisplay("hide")` returns the header
 * to its pull state. The host height comes from `refreshHeight`, halved from design units to dp. A
 * proxied DOM object reports a fixed layout height to callers of `getDomObject()`.
 */
package com.valsaro.minebex.weex.component;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.valsaro.minebex.utils.DisplayUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.ImmutableDomObject;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXRefresh;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.Proxy;

public class MinebexRefreshComponent extends WXRefresh {

    private static final int VALUE_DEFAULT_HEIGHT = 120;
    /**
     * Divisor that turns the design-unit height into dp.
     */
    private static final int VALUE_PX_2_DP = 2;

    private RefreshHeaderView refreshHeaderView;

    /**
     * Starts at 0, which equals `STATE_PULL`, so the first pull below the threshold makes no
     * header call.
     */
    private int state;
    private static final int STATE_PULL = 0;
    private static final int STATUE_RELEASE = 1;
    private static final int STATUE_REFRESH = 2;

    private ImmutableDomObject domObject;

    private int refreshHeight = VALUE_DEFAULT_HEIGHT;

    public MinebexRefreshComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
        // The header is created and added before any property or pull callback can reach it; later
        // methods call `getHostView()` on it without a null check.
        refreshHeaderView = new RefreshHeaderView(instance, dom, this);
        addChild(refreshHeaderView);
    }

    /**
     * 是否使用本地下拉刷新
     * @param isLocalRefresh
     */
    @WXComponentProp(name = "localRefresh")
    public void isUseLocalRefresh(boolean isLocalRefresh) {
        if (isLocalRefresh) {
            refreshHeaderView.setVisibility("visible");
        } else {
            refreshHeaderView.setVisibility("hidden");
        }
    }
    
    /**
     * 可自定义下拉距离
     * @param height 设计稿里的尺寸*刷新高度
     */
    @WXComponentProp(name = "refreshHeight")
    public void getRefreshHeight(int height) {
        // Integer division: a value of 241 gives 120 dp, and 240 also gives 120. The host is
        // resized at once, and again after every layout below.
        refreshHeight = height / VALUE_PX_2_DP;
        setHostLayoutParams(getHostView(), ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(refreshHeight), 0, 0, 0, 0);
    }

    @Override
    protected void onFinishLayout() {
        super.onFinishLayout();
        // Re-applied after the parent layout so that the computed layout height is replaced by
        // `refreshHeight` dp, which defaults to 120.
        setHostLayoutParams(getHostView(), ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(refreshHeight), 0, 0, 0, 0);
    }

    @Override
    public ImmutableDomObject getDomObject() {
        if (domObject == null) {
            // Built once and cached. The proxy only implements the interfaces that `WXDomObject`
            // declares directly, and the cast requires `ImmutableDomObject` to be among them.
            // Every call except `getLayoutHeight` is forwarded to the real DOM object.
            domObject = (ImmutableDomObject) Proxy.newProxyInstance(WXDomObject.class.getClassLoader(), WXDomObject.class.getInterfaces(), new RefreshProxyHandler(super.getDomObject()));
        }
        return domObject;
    }

    @Override
    public void onPullingDown(float dy, int totalDistance, float viewDimension) {
        super.onPullingDown(dy, totalDistance, viewDimension);
        Log.d("test", dy + " " + totalDistance + " " + viewDimension);
        // Example: if `viewDimension` is 300, a pull of 310 switches the header to
        // release-to-refresh, and dropping back to 290 switches it to pull-to-refresh. Repeated
        // events on the same side of the threshold do not call the header again.
        if (totalDistance > viewDimension) {
            if (state != STATUE_RELEASE) {
                refreshHeaderView.getHostView().releaseToRefresh();
                state = STATUE_RELEASE;
            }
        } else {
            if (state != STATE_PULL) {
                refreshHeaderView.getHostView().pullToRefresh();
                state = STATE_PULL;
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Entering the refresh state means the next pull event always differs from it, so the
        // header is updated again on that event.
        state = STATUE_REFRESH;
        refreshHeaderView.getHostView().refreshing();
    }

    @Override
    public void setDisplay(String newDisplay) {
        super.setDisplay(newDisplay);
        // Only the exact value "hide" resets the header and state; null, empty or any other value
        // leaves them as they are.
        if (!TextUtils.isEmpty(newDisplay) && newDisplay.equals("hide")) {
            refreshHeaderView.getHostView().reset();
            state = STATE_PULL;
        }
    }

}
