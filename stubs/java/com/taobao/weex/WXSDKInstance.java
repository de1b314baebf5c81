// Stand-in for the Weex SDK's WXSDKInstance. It can't run a JS bundle: render() keeps the bundle
// and reports, on the main thread, an exception to the render listener, so the app's pages fall
// back to their web page the way they do when Weex is unavailable.
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    public static final String ERR_RENDER = "wx_create_instance_error";
    private static final AtomicInteger ids = new AtomicInteger();
    private final Context mContext;
    private final String mInstanceId = String.valueOf(ids.incrementAndGet());
    private final Map<String, Object> mUserTrackParams = new HashMap<>();
    private final Map<String, Map<String, Object>> globalEvents = new HashMap<>();
    private WXPerformance mWXPerformance = new WXPerformance();
    private IWXRenderListener mRenderListener;
    private RenderContainer mRenderContainer;
    private WXComponent mRootComponent;
    private String mBundle;
    private boolean destroyed;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void setRenderContainer(RenderContainer container) {
        mRenderContainer = container;
    }

    public RenderContainer getContainerView() {
        return mRenderContainer;
    }

    public WXComponent getRootComponent() {
        return mRootComponent;
    }

    public String getBundle() {
        return mBundle;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        mBundle = template;
        mWXPerformance.pageName = pageName;
        // The exception is posted rather than called directly, so it arrives after render returns,
        // and a destroy() in between suppresses it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && mRenderListener != null) {
                    mRenderListener.onException(WXSDKInstance.this, ERR_RENDER, "weex renderer not available");
                }
            }
        });
    }

    public Map<String, Object> getUserTrackParams() {
        return mUserTrackParams;
    }

    public void addUserTrackParameter(String key, Object value) {
        mUserTrackParams.put(key, value);
    }

    /** No bundle runs here, so an event fired at the instance has no receiver. */
    public void fireEvent(String instanceId, String eventName, Map<String, Object> params) {
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        // Unlike Weex, which sends the event to the page's JS, this only stores the latest params
        // per event name for getGlobalEvent.
        globalEvents.put(eventName, params);
    }

    public Map<String, Object> getGlobalEvent(String eventName) {
        return globalEvents.get(eventName);
    }

    /**
     * Lifecycle calls do nothing here, except onActivityDestroy, which destroys the instance.
     */
    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        destroy();
    }

    public void destroy() {
        destroyed = true;
        mRenderListener = null;
    }

    public boolean isDestroy() {
        return destroyed;
    }
}
