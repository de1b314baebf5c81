// Stand-in for the Weex SDK's WXDomObject: one node of a page's dom (ref, type, attrs, layout size).
package com.taobao.weex.dom;

import java.util.HashMap;
import java.util.Map;

public class WXDomObject implements ImmutableDomObject {
    public String ref;
    public String type;
    public Map<String, Object> attrs = new HashMap<>();
    public float layoutWidth;
    public float layoutHeight;

    @Override
    public String getRef() {
        return ref;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public float getLayoutWidth() {
        return layoutWidth;
    }

    @Override
    public float getLayoutHeight() {
        return layoutHeight;
    }

    @Override
    public Map<String, Object> getAttrs() {
        return attrs;
    }
}
