/*
 * Text cell exposing a title with its text color and background color, read as strings from its
 * fields; AsViewRegistry pairs it with AsTagCommonTextView's factory.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.xdian.trade.aftersale.hotplugui.AsItemCell;

public class AsTagCommonTextCell extends AsItemCell {
    public AsTagCommonTextCell(JsonObject data) {
        super(data);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }
}
