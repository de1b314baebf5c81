package com.valsaro.xdian.trade.shared;

/**
 * Posted when an order changed on the server; the list and an open detail both reload.
 */
public class OrderUpdateEvent extends TradeRefreshEvent {
}
