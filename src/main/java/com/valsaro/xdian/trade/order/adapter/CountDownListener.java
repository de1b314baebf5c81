/*
 * Contract for rows that pause and resume a countdown timer.
 */
package com.valsaro.xdian.trade.order.adapter;

public interface CountDownListener {

    void stopCountDown();

    void startCountDown();
}
