package com.valsaro.xdian.trade.shared;

/**
 * Posted when an open order detail should reload.
 */
public class TradeRefreshEvent {
}
