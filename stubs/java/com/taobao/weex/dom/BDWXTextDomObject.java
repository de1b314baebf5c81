// Stand-in for the vendor's text dom object (com.taobao.weex.dom.BDWXTextDomObject).
package com.taobao.weex.dom;

public class BDWXTextDomObject extends WXDomObject {
}
