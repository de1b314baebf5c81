package com.valsaro.xdian.trade.shared;

/**
 * Posted after an order was shipped; as an OrderUpdateEvent it reloads the list and the detail.
 */
public class OrderDeliveredEvent extends OrderUpdateEvent {
}
