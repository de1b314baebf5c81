// Stand-in for the Weex SDK's WXModule: base of native modules JS calls into.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
