/*
 * Exposes a timeline cell's time text and its two colour strings, each read as a string from the
 * component's fields with no parsing or default applied.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.xdian.trade.aftersale.hotplugui.AsItemCell;

/**
 * A time stamp line in the negotiation history.
 */
public class AsTimeLineCell extends AsItemCell {
    public AsTimeLineCell(JsonObject data) {
        super(data);
    }

    public String getTime() {
        return getStringValueFromFields("time");
    }

    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }
}
