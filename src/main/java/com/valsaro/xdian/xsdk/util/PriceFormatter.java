/*
 * Formats an amount with the ¥ sign, clamping negatives to zero.
 */
package com.valsaro.xdian.xsdk.util;

/**
 * 价格格式化工具类
 */
public class PriceFormatter {
    public static String formatPrice(int price){
        return PriceUtils.formatPriceWithSymbol(price);
    }

}
