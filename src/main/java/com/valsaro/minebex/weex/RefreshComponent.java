/*
 * Extends the Weex refresh component with a native loading header: the constructor adds a
 * RefreshHeaderView child, and the pull, refresh and hide callbacks drive that header's host view
 * through its pull, release, refreshing and reset calls. The state field makes the pull and
 * release calls fire only when the state changes. The host height comes from the refreshHeight
 * prop, or 120 dp by default, and is set again after each layout.
 */
package com.valsaro.minebex.weex;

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

public class RefreshComponent extends WXRefresh {

    private static final int VALUE_DEFAULT_HEIGHT = 120;
    private static final int STATE_PULL = 0;
    private static final int STATUE_RELEASE = 1;
    private static final int STATUE_REFRESH = 2;
    private static final int VALUE_PX_2_DP = 2;
    /**
     * Holds one of STATE_PULL, STATUE_RELEASE or STATUE_REFRESH; it starts at 0, which is
     * STATE_PULL.
     */
    private int state;
    private ImmutableDomObject domObject;
    /**
     * Stored in dp. dpToPx turns it into pixels whenever the host layout params are set.
     */
    private int refreshHeight = VALUE_DEFAULT_HEIGHT;
    private RefreshHeaderView refreshHeaderView;

    /**
     * The header is built from the same DOM node and added as a child before any prop setter runs,
     * so refreshHeaderView is never null in the methods below.
     */
    public RefreshComponent(WXSDKInstance instance, WXDomObject node, WXVContainer parent, boolean lazy) {
        super(instance, node, parent, lazy);
        refreshHeaderView = new RefreshHeaderView(instance, node, this);
        addChild(refreshHeaderView);
    }

    @WXComponentProp(name = "localRefresh")
    public void isUseLocalRefresh(boolean isUseLocalRefresh) {
        if (isUseLocalRefresh) {
            refreshHeaderView.setVisibility("visible");
        } else {
            refreshHeaderView.setVisibility("hidden");
        }
    }

    @WXComponentProp(name = "refreshHeight")
    public void getRefreshHeight(int refreshHeight) {
        // The prop value is divided by VALUE_PX_2_DP before it is stored, so 240 becomes 120 and
        // the host is set to dpToPx(120).
        this.refreshHeight = refreshHeight / VALUE_PX_2_DP;
        setHostLayoutParams(getHostView(), ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this.refreshHeight), 0, 0, 0, 0);
    }

    @Override
    protected void onFinishLayout() {
        // The parent layout pass can overwrite the host size, so the stored height is applied
        // again afterwards.
        super.onFinishLayout();
        setHostLayoutParams(getHostView(), ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(refreshHeight), 0, 0, 0, 0);
    }


    @Override
    public ImmutableDomObject getDomObject() {
        // The proxy is built once and then cached. Every call on it goes to RefreshProxyHandler,
        // which is given the parent's DOM object.
        if (domObject == null) {
            domObject = (ImmutableDomObject) Proxy.newProxyInstance(WXDomObject.class.getClassLoader(), WXDomObject.class.getInterfaces(), new RefreshProxyHandler(super.getDomObject()));
        }
        return domObject;
    }

    @Override
    public void onPullingDown(float percent, int pullHeight, float maxHeight) {
        super.onPullingDown(percent, pullHeight, maxHeight);
        Log.d("test", percent + " " + pullHeight + " " + maxHeight);
        // For example, pullHeight 150 with maxHeight 100 switches to release and passes 1.5 to
        // onPull. Below the maximum, the header returns to pull mode.
        if (pullHeight > maxHeight) {
            //释放刷新
            if (state != STATUE_RELEASE) {
                refreshHeaderView.getHostView().releaseToRefresh();
                state = STATUE_RELEASE;
            }
        } else {
            if (state != STATE_PULL) {
                //继续下拉
                refreshHeaderView.getHostView().pullToRefresh();
                state = STATE_PULL;
            }
        }
        refreshHeaderView.getHostView().onPull(pullHeight / maxHeight);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // After a refresh the state equals neither pull nor release, so the next pull always calls
        // one of the two header methods.
        state = STATUE_REFRESH;
        refreshHeaderView.getHostView().refreshing();
    }

    @Override
    public void setDisplay(String display) {
        super.setDisplay(display);
        // Only the exact value "hide" resets the header. The state goes back to pull, so pulling
        // past the maximum triggers releaseToRefresh again.
        if (!TextUtils.isEmpty(display) && display.equals("hide")) {
            refreshHeaderView.getHostView().reset();
            state = STATE_PULL;
        }
    }

}
