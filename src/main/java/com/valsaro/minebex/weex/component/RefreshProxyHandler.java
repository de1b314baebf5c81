/*
 * Dynamic-proxy handler used by `MinebexRefreshComponent.getDomObject()`. `getLayoutHeight` always
 * returns 70 dp converted to pixels, and every other method is invoked on the wrapped DOM object.
 */
package com.valsaro.minebex.weex.component;

import com.valsaro.minebex.utils.DisplayUtils;
import com.taobao.weex.dom.ImmutableDomObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 *
 * 代理Refresh类
 */
class RefreshProxyHandler implements InvocationHandler {

    private ImmutableDomObject subject;

    public RefreshProxyHandler(ImmutableDomObject subject) {
        this.subject = subject;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals("getLayoutHeight")) {// 固定返回布局高度，其余调用交给原对象
            return DisplayUtils.dpToPx(70);
        }
        // Forwarded with the same arguments; an exception thrown by the target arrives wrapped by
        // reflection.
        return method.invoke(subject, args);
    }
}
