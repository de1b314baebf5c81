/*
 * Lifecycle and scroll callbacks that CallbackRegistry dispatches per key.
 */
package com.valsaro.xdian.pdtdetail.presenter;

/**
 * 播放器生命周期回调
 */
public interface PlayerListener {
    void onScroll(int l, int t, int oldl, int oldt);
    void onPause();
    void onResume();
    void onDestroy();
}
