package com.valsaro.xdian.trade.event;

import com.valsaro.xdian.trade.shared.OrderListRefreshEvent;

/**
 * Posted after an order was deleted; as an OrderListRefreshEvent it reloads the order list.
 */
public class OrderDeleteEvent extends OrderListRefreshEvent {
}
