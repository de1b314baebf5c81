/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.valsaro.xdian.trade.shared;

public class TradeStubB {
}
