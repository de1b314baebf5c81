/*
 * Maps a JSON object to a HotPlugAutumnCell only when its "cell_type" is exactly "autumn"; null
 * input and every other type give null.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.HotPlugAutumnCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class AutumnCellFactory {

    public static ItemCell create(JsonObject data) {
        if (data == null) {
            return null;
        }
        // A non-null object lacking "cell_type" throws here.
        String cellType = data.get("cell_type").getAsString();

        if (cellType.equals("autumn")) {
            return new HotPlugAutumnCell(data);
        } else {
            return null;
        }
    }
}
