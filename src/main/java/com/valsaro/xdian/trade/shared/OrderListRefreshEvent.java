package com.valsaro.xdian.trade.shared;

/**
 * Posted when the order list should reload from its first page.
 */
public class OrderListRefreshEvent {
}
