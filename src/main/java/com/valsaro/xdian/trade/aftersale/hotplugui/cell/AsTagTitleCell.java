package com.valsaro.xdian.trade.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.xdian.trade.aftersale.hotplugui.AsItemCell;

/**
 * Section title with an image on each side, on a coloured background with rounded top corners.
 */
public class AsTagTitleCell extends AsItemCell {
    public AsTagTitleCell(JsonObject data) {
        super(data);
    }

    /**
     * Each getter returns one raw server string; the names are the JSON keys.
     */
    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public String getLeftImg() {
        return getStringValueFromFields("left_img");
    }

    public String getRightImg() {
        return getStringValueFromFields("right_img");
    }

    /**
     * Colours stay unparsed strings; handling missing or malformed values is left to the view.
     */
    public String getTextColor() {
        return getStringValueFromFields("text_color");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }
}
