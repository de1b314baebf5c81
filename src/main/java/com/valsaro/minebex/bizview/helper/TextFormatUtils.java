/*
 * Static text helpers for item views: colour parsing with a fallback, a struck-through price, text
 * in two sizes, HTML rendering, and forwarding a server-supplied click payload to analytics. Each
 * method stands alone.
 */
package com.valsaro.minebex.bizview.helper;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.minebex.common.analyse.Analytics;
import com.google.gson.JsonObject;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.HtmlUtils;

import java.util.Map;

public class TextFormatUtils {
    /**
     * 辅助解析颜色：解析失败时使用默认颜色
     */
    public static int parseColorOrDefault(String color, String def) {
        int c;
        // Any parse failure, including null or malformed input, falls back to def. def is parsed
        // without a guard, so an invalid def still throws.
        try {
            c = Color.parseColor(color);
        } catch (Exception e) {
            c = Color.parseColor(def);
        }
        return c;
    }

    public static final void setStrikePrice(TextView tv, int price) {
        // A zero price hides the view rather than showing a struck-through zero.
        if(price==0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            String str = String.format("¥%s", DisplayUtils.formatPrice(price, 100));
            // setFlags replaces every paint flag, leaving only strike-through and anti-aliasing.
            tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tv.setText(new SpannableStringBuilder(str));
        }
    }

    /**
     * 按sp单位分别设置前后两段文本的字号
     */
    public static SpannableStringBuilder buildSizedText(int bigTextSp, int smallTextSp, String bigText, String smallText) {
        // Returns null when either part is empty, so callers must handle a null result.
        if(TextUtils.isEmpty(bigText) || TextUtils.isEmpty(smallText)) {
            return null;
        }

        DisplayMetrics displayMetrics = AppContext.getContext().getResources().getDisplayMetrics();
        // 大字号
        int bigTextPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, bigTextSp, displayMetrics);
        // 小字号
        int smallTextPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, smallTextSp, displayMetrics);

        String text = String.format("%s%s", bigText, smallText);
        int bigTextLen = bigText.length();
        // Despite its name, this is the full text length and the end of the second span. Example:
        // "99" and ".00" give spans 0 to 2 and 2 to 5.
        int smallTextLen = text.length();

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // false means the sizes are in pixels, already converted from sp above.
        builder.setSpan(new AbsoluteSizeSpan(bigTextPixel, false), 0, bigTextLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(smallTextPixel, false), bigTextLen, smallTextLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Renders the server's HTML-marked text (font colours, line breaks).
     */
    public static CharSequence format(String text) {
        return HtmlUtils.fromHtml(text);
    }

    /**
     * 埋点
     */
    public static void trackEvent(JsonObject eventClick) {
        // A null payload sends nothing. Otherwise the JSON object is turned into a map and tracked
        // as "event_click".
        if (eventClick == null) {
            return;
        }
        Map<String, Object> map = JsonUtils.toMap(eventClick);
        Analytics.getTracker().track("event_click", map);
    }
}
