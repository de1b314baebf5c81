/*
 * Turns a RefundDetail's component JSON into grouped cells: each object in "bodys" becomes a
 * secondary cell carrying the detail's biz data, the "footer" object a tertiary cell, and each
 * object in "header" an entry in the cells list. RefundCellFactory builds every cell and a null
 * from it is dropped. A null detail gives null; a detail without component JSON gives empty
 * groups.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.provider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.ItemCellGroups;
import com.valsaro.minebex.hbhotplugui.provider.Converter;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.RefundCellFactory;
import com.valsaro.xdian.trade.aftersale.model.RefundDetail;

public class RefundDetailConverter implements Converter<RefundDetail, ItemCellGroups> {
    @Override
    public ItemCellGroups convert(RefundDetail detailModel) {
        if (detailModel == null) {
            return null;
        }
        ItemCellGroups cellGroups = new ItemCellGroups();
        JsonObject componentData = detailModel.mComponentJsonObject;
        if (componentData != null) {
            // Gson's getAsJsonArray yields null for a missing key, so the check below covers an
            // absent section; note the key is spelled "bodys".
            JsonArray bodies = componentData.getAsJsonArray("bodys");
            if (bodies != null) {
                for (JsonElement body : bodies) {
                    // Non-object entries are skipped, so [{...}, "x", {...}] yields at most two
                    // body cells.
                    if (!body.isJsonObject()) {
                        continue;
                    }
                    ItemCell cell = RefundCellFactory.createCell(body.getAsJsonObject());
                    // Only body cells are given the detail's biz data. Header and footer cells are
                    // added without biz data.
                    if (cell != null) {
                        cell.setBizData(detailModel.mBizData);
                        cellGroups.secondaryCells.add(cell);
                    }
                }
            }

            // A single footer object, not an array, so at most one tertiary cell is added.
            JsonObject footerData = componentData.getAsJsonObject("footer");
            if(footerData != null) {
                ItemCell footerCell = RefundCellFactory.createCell(footerData);
                if (footerCell != null) {
                    cellGroups.tertiaryCells.add(footerCell);
                }
            }
            // Building headers after bodies and footer does not change any group's contents, since
            // each group has its own list.
            JsonArray headerDataArray = componentData.getAsJsonArray("header");
            if(headerDataArray != null) {
                for (JsonElement headData: headerDataArray) {
                    if(!headData.isJsonObject()) {
                        continue;
                    }
                    ItemCell headerCell = RefundCellFactory.createCell(headData.getAsJsonObject());
                    if (headerCell != null) {
                        cellGroups.cells.add(headerCell);
                    }
                }
            }
        }
        return cellGroups;
    }
}
