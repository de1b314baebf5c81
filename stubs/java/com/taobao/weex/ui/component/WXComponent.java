// Stand-in for the Weex SDK's WXComponent: a dom node backed by a host view. createView() builds
// the host view; updateProperties() hands each attribute to setProperty and then to the method
// annotated @WXComponentProp with that name.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.ImmutableDomObject;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.utils.WXUtils;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final WXDomObject mDomObj;
    private final WXVContainer mParent;
    private T mHost;

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        mInstance = instance;
        mDomObj = dom;
        mParent = parent;
    }

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        this(instance, dom, parent);
    }

    protected abstract T initComponentHostView(Context context);

    protected void onHostViewInitialized(T host) {
    }

    protected void onCreate() {
    }

    protected void onFinishLayout() {
    }

    public void createView() {
        if (mHost == null) {
            onCreate();
            mHost = initComponentHostView(mInstance.getContext());
            onHostViewInitialized(mHost);
            if (mDomObj != null) {
                updateProperties(mDomObj.getAttrs());
            }
            onFinishLayout();
        }
    }

    public void updateProperties(Map<String, Object> props) {
        if (props == null) {
            return;
        }
        for (Map.Entry<String, Object> e : props.entrySet()) {
            if (!setProperty(e.getKey(), e.getValue())) {
                invokeProp(e.getKey(), e.getValue());
            }
        }
    }

    private void invokeProp(String key, Object value) {
        for (Method m : getClass().getMethods()) {
            WXComponentProp prop = m.getAnnotation(WXComponentProp.class);
            if (prop == null || !prop.name().equals(key) || m.getParameterTypes().length != 1) {
                continue;
            }
            Class<?> t = m.getParameterTypes()[0];
            Object arg = value;
            if (t == boolean.class || t == Boolean.class) {
                arg = WXUtils.getBoolean(value, false);
            } else if (t == int.class || t == Integer.class) {
                arg = WXUtils.getInt(value);
            } else if (t == float.class || t == Float.class) {
                arg = WXUtils.getFloat(value, 0f);
            } else if (t == String.class) {
                arg = WXUtils.getString(value, null);
            }
            try {
                m.invoke(this, arg);
                return;
            } catch (Exception ignored) {
                // try the next overload
            }
        }
    }

    protected boolean setProperty(String key, Object param) {
        // Only visibility is handled here; Weex's base setProperty also takes styles such as
        // opacity and background color, which here fall through to invokeProp.
        if ("visibility".equals(key)) {
            setVisibility(WXUtils.getString(param, "visible"));
            return true;
        }
        return false;
    }

    public T getHostView() {
        return mHost;
    }

    public View getRealView() {
        return mHost;
    }

    public ImmutableDomObject getDomObject() {
        return mDomObj;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getInstanceId() {
        return mInstance == null ? null : mInstance.getInstanceId();
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public String getRef() {
        return mDomObj == null ? null : mDomObj.getRef();
    }

    public void setVisibility(String visibility) {
        if (mHost != null) {
            mHost.setVisibility("hidden".equals(visibility) ? View.GONE : View.VISIBLE);
        }
    }

    protected void setHostLayoutParams(T host, int width, int height, int left, int right, int top, int bottom) {
        if (host == null) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, height);
        lp.setMargins(left, top, right, bottom);
        host.setLayoutParams(lp);
    }

    /**
     * Empty here, so no layout or events from the dom reach the host view; Weex's version applies
     * them.
     */
    public void applyLayoutAndEvent(WXComponent component) {
    }

    public void onRenderFinish(int state) {
    }

    public void onActivityDestroy() {
    }

    /**
     * Only drops the host reference, while Weex's destroy also removes the component's events.
     */
    public void destroy() {
        mHost = null;
    }
}
