// Stand-in for the Weex SDK's ImmutableDomObject (read-only view of a dom node).
package com.taobao.weex.dom;

import java.util.Map;

public interface ImmutableDomObject {
    String getRef();

    String getType();

    float getLayoutWidth();

    float getLayoutHeight();

    Map<String, Object> getAttrs();
}
