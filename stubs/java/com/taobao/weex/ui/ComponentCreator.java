// Stand-in for the Weex SDK's ComponentCreator.
package com.taobao.weex.ui;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public interface ComponentCreator {
    WXComponent createInstance(WXSDKInstance instance, WXDomObject node, WXVContainer parent) throws Exception;
}
