/*
 * Builds styled price text from amounts in cents. The prefix and DisplayUtils' formatted amount
 * are joined, and a size span enlarges the characters right after the prefix, as many as the
 * whole-yuan part has digits. SKU items show one value, or two joined by a hyphen, depending on
 * whether the ends of the SKU's computed range differ.
 */
package com.valsaro.xdian.pdtdetail.widgets;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.model.SKU;

/**
 * 格式化价格
 */
public class PriceFormatter {

    public static CharSequence formatPrice(int price, float textSize) {
        return buildPriceSpan("¥", price, textSize);
    }

    private static CharSequence buildPriceSpan(String prifix, int price, float textSize) {
        // A non-positive size falls back to 30 dp, and the value is converted with dip2px before
        // use.
        textSize = textSize <= 0 ? 30 : textSize;
        SpannableStringBuilder priceSpan =
                new SpannableStringBuilder(prifix + DisplayUtils.formatPrice(price, 100));
        // The span length is the digit count of price/100, e.g. 12345 gives 123 and spans 3
        // characters.
        int index = String.valueOf(price / 100).length();
        priceSpan.setSpan(
                new AbsoluteSizeSpan(DisplayUtils.dip2px(AppContext.getContext(), textSize)),
                prifix.length(), prifix.length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return priceSpan;
    }

    private static CharSequence buildRangePriceSpan(String prefix, int start, int end,
            float textSize) {
        if (textSize <= 0) {
            textSize = 30;
        }
        SpannableStringBuilder priceSpan =
                new SpannableStringBuilder(prefix + DisplayUtils.formatPrice(start, 100));
        int index = String.valueOf(start / 100).length();
        priceSpan.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(AppContext.getContext(),textSize)),
                prefix.length(), prefix.length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A non-positive end adds no second part, leaving just the start price.
        if (end > 0) {
            String hyPhen = "-" + prefix;
            SpannableStringBuilder rangPriceSpan =
                    new SpannableStringBuilder(hyPhen + DisplayUtils.formatPrice(end, 100));
            int endIndex = String.valueOf(end / 100).length();

            // The offset is taken before appending, so the second span lands on the end price's
            // digits after the hyphen and prefix.
            int priceSpanSize = priceSpan.length();
            priceSpan.append(rangPriceSpan);
            priceSpan.setSpan(
                    new AbsoluteSizeSpan(DisplayUtils.dip2px(AppContext.getContext(), (textSize > 0 ? textSize : 30))),
                    priceSpanSize + hyPhen.length(),
                    priceSpanSize + hyPhen.length() + endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return priceSpan;
    }

    /**
     * 拼凑商品sku金额
     */
    public static CharSequence getPriceRangeText(ItemDetail detail, float textSize) {
        SKU.SKUInfo sku = detail.mSKU;
        if (sku == null) {
            return formatPrice(detail.mPrice, textSize);
        }
        int[] priceRange = SKU.SKUInfo.calcStockPriceRange(sku);
        // Equal range ends pass 0 as end, so a uniform SKU price shows once, e.g. [1990, 1990]
        // gives a single price.
        return buildRangePriceSpan("¥", priceRange[0],
                priceRange[1] - priceRange[0] == 0 ? 0 : priceRange[1], textSize);
    }

    /**
     * 拼凑商品sku返现金额
     */
    public static CharSequence getEarnCashRangeText(ItemDetail detail, float textSize) {
        SKU.SKUInfo sku = detail.mSKU;
        if (sku == null ) {
            // Without SKU data no cash-back text is shown.
            return "";
        }
        int[] priceRange = SKU.SKUInfo.calcStockEarnCashRange(sku);
        return buildRangePriceSpan("¥", priceRange[0],
                priceRange[1] - priceRange[0] == 0 ? 0 : priceRange[1], textSize);
    }

    /**
     * 格式化价格，单位为分
     */
    public static CharSequence formatPriceText(int price) {
        // Plain string with no size span, for places that need unstyled text.
        return "¥" + DisplayUtils.formatPrice(price, 100);
    }
}
