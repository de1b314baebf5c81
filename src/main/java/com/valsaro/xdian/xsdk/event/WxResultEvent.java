/*
 * Event that wraps a WeChat SDK BaseResp for subscribers.
 */
package com.valsaro.xdian.xsdk.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WxResultEvent {

    public BaseResp baseResp;

    public WxResultEvent(BaseResp baseResp) {
        this.baseResp = baseResp;
    }

}
