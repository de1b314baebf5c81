/*
 * Text cell split into text1, a special text and text2 with a single text color, plus background
 * and target strings read from its fields; AsViewRegistry pairs it with AsTagSpecialTextView's
 * factory.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.xdian.trade.aftersale.hotplugui.AsItemCell;

public class AsTagSpecialTextCell extends AsItemCell {
    public AsTagSpecialTextCell(JsonObject data) {
        super(data);
    }

    public String getText1() {
        return  getStringValueFromFields("text1");
    }

    public String getSpecialText() {
        return getStringValueFromFields("special_text");
    }

    public String getText2() {
        return getStringValueFromFields("text2");
    }

    /**
     * Only one color key is read here; AsTagSpecialColorTextCell adds a second for the special
     * part.
     */
    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }

    public String getTarget() { return getStringValueFromFields("target");}
}
