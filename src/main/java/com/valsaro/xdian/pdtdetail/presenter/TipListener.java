/*
 * Callbacks for data readiness and for showing or hiding a timed tip.
 */
package com.valsaro.xdian.pdtdetail.presenter;

public interface TipListener {
    void onDataReady();
    void showTip(String text, int duration);
    void hideTip();
}
