/*
 * Refund-info text cell exposing the text, a text color and two background colors, a main one and
 * a sub one, each read as a string from its fields; AsViewRegistry pairs it with
 * AsRefundInfoTextView's factory.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.xdian.trade.aftersale.hotplugui.AsItemCell;

public class AsRefundInfoTextCell extends AsItemCell {

    public AsRefundInfoTextCell(JsonObject data) {
        super(data);
    }

    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }

    public String getSubBackColor() {
        return getStringValueFromFields("sub_back_color");
    }

    public String getText() {
        return getStringValueFromFields("text");
    }
}
