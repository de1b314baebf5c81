/*
 * Wraps one server component and returns five of its fields as strings, unparsed, for a view to
 * assemble; no colour parsing or fallback happens here.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.xdian.trade.aftersale.hotplugui.AsItemCell;

/**
 * Text made of text1, an emphasised special_text and text2.
 */
public class AsTimerTextCell extends AsItemCell {
    public AsTimerTextCell(JsonObject data) {
        super(data);
    }

    public String getText1() {
        return getStringValueFromFields("text1");
    }

    public String getSpecialText() {
        return getStringValueFromFields("special_text");
    }

    public String getText2() {
        return getStringValueFromFields("text2");
    }

    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }
}
