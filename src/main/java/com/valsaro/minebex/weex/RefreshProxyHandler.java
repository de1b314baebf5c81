/*
 * Dynamic proxy handler around an ImmutableDomObject that reports a fixed 70dp layout height,
 * converted to pixels, and forwards every other method call to the wrapped object.
 */
package com.valsaro.minebex.weex;

import com.valsaro.minebex.utils.DisplayUtils;
import com.taobao.weex.dom.ImmutableDomObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 在最外层包一层动态代理的DomObject ，把布局高度固定为70dp
 */
class RefreshProxyHandler implements InvocationHandler {
    private ImmutableDomObject subject;

    public RefreshProxyHandler(ImmutableDomObject subject) {
        this.subject = subject;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals("getLayoutHeight")) {
            return DisplayUtils.dpToPx(70);
        } else {
            return method.invoke(subject, args);
        }
    }
}
