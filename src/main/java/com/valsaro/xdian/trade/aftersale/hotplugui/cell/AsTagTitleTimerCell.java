package com.valsaro.xdian.trade.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;

/**
 * Section title that also counts down to an end time.
 */
public class AsTagTitleTimerCell extends AsTagTitleCell {
    public AsTagTitleTimerCell(JsonObject data) {
        super(data);
    }

    /**
     * The end time in milliseconds since the epoch, read from "time"; 0 when missing.
     */
    public long getTime() {
        String time = getStringValueFromFields("time");
        // Long.parseLong also throws NumberFormatException for null, so a missing field ends here
        // too and gives 0.
        try {
            return Long.parseLong(time);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
