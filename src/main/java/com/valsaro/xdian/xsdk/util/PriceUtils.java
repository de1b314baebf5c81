/*
 * Formats integer prices through DisplayUtils.formatPrice with 100 as the second argument. Every
 * method except buildPriceSpan clamps negative prices to 0. buildPriceSpan returns the price text
 * with two pixel text sizes applied.
 */
package com.valsaro.xdian.xsdk.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.valsaro.minebex.utils.DisplayUtils;

/**
 * 商品价格格式化工具类
 */
public class PriceUtils {
    public static final void setPriceText(TextView textView, int price) {
        textView.setText("¥" + DisplayUtils.formatPrice(price < 0 ? 0 : price, 100));
    }

    public static final String formatPriceWithSymbol(int price) {
        return "¥" + DisplayUtils.formatPrice(price < 0 ? 0 : price, 100);
    }

    public static final String formatAmount(int price) {
        return DisplayUtils.formatPrice(price < 0 ? 0 : price, 100);
    }

    /**
     * Gives the same output as formatAmount.
     */
    public static final String formatAmountPlain(int price) {
        return DisplayUtils.formatPrice(price < 0 ? 0 : price, 100);
    }

    public static String appendPrice(String prefix, int price){
        // A zero or negative price, or an empty prefix, yields null instead of a priced string.
        if(!TextUtils.isEmpty(prefix) && price > 0){
            return prefix + formatAmount(price);
        }else{
            return null;
        }
    }

    /**
     * 组装价格(整数部分使用不同的大小)
     *
     * @param prefix 前缀
     * @param price 价格(单位: 分)
     * @param scaleLarge 整体尺寸
     * @param scaleSmall 整数部分尺寸
     */
    public static CharSequence buildPriceSpan(String prefix, int price, float scaleLarge, float scaleSmall){
        // prefix must not be null, because its length sets the span offsets; negative prices are
        // not clamped here. scaleLarge and scaleSmall are dp values converted to pixels.
        String priceStr = prefix + DisplayUtils.formatPrice(price, 100);
        //整数部分的位数
        int wholeLen = String.valueOf(price / 100).length();
        SpannableStringBuilder spanStr = new SpannableStringBuilder(priceStr);

        // 整体使用第一个尺寸
        spanStr.setSpan(
                new AbsoluteSizeSpan(DisplayUtils.dp2px(scaleLarge)),
                0,
                spanStr.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // 整数部分使用第二个尺寸
        spanStr.setSpan(
                new AbsoluteSizeSpan(DisplayUtils.dp2px(scaleSmall)),
                prefix.length(),
                wholeLen + prefix.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanStr;
    }

}
