/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.valsaro.xdian.trade.aftersale.data;

public class AfterSaleHolder {
}
