package com.valsaro.xdian.trade.shared;

/**
 * trade 模块的 stub
 */
public class TradeStubA {
}
