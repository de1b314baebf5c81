package com.valsaro.android.uranus;

/**
 * 支持透传消息的回调
 */
public interface PassThroughCallback extends PushCallback {
    /**
     * 收到透传消息的回调
     */
    void onPassThrough(String mMessage);
}
