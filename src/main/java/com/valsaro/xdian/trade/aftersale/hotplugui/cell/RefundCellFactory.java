/*
 * Maps one server component to its typed cell by matching the string in cell_type against a fixed
 * table of after-sale types, passing the same JSON object to the chosen cell's constructor. The
 * "autumn" type is handed whole to AutumnCellFactory and its result returned as is. Null comes
 * back for a null object, a missing or non-primitive cell_type, or a type outside the table, so
 * callers need to handle null.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.cell;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.xdian.trade.aftersale.hotplugui.AutumnCellFactory;

/**
 * Builds the after-sale cell named by a component's "cell_type" (the class name in snake case,
 * e.g. "as_tag_title" for AsTagTitleCell); "autumn" goes to AutumnCellFactory. Unknown or missing
 * types give null.
 */
public class RefundCellFactory {

    /**
     * Matching is exact and case-sensitive: "AS_TAG_TITLE" or " as_tag_title" fall to the default
     * and give null.
     */
    public static ItemCell createCell(JsonObject data) {
        if (data == null) {
            return null;
        }
        JsonElement type = data.get("cell_type");
        // Objects, arrays and an explicit JSON null stop here before getAsString; a number or
        // boolean primitive converts to its text and then matches no case.
        if (type == null || !type.isJsonPrimitive()) {
            return null;
        }
        switch (type.getAsString()) {
            case "as_info_img":
                return new AsInfoImgCell(data);
            case "as_online_service":
                return new AsOnlineServiceCell(data);
            case "as_product":
                return new AsProductCell(data);
            case "as_refund_info_text":
                return new AsRefundInfoTextCell(data);
            case "as_tag_bottom_blank":
                return new AsTagBottomBlankCell(data);
            case "as_tag_common_text":
                return new AsTagCommonTextCell(data);
            case "as_tag_line":
                return new AsTagLineCell(data);
            case "as_tag_mail_code_button":
                return new AsTagMailCodeButtonCell(data);
            case "as_tag_middle_blank":
                return new AsTagMiddleBlankCell(data);
            case "as_tag_special_color_text":
                return new AsTagSpecialColorTextCell(data);
            case "as_tag_special_text":
                return new AsTagSpecialTextCell(data);
            case "as_tag_sub_address_title":
                return new AsTagSubAddressTitleCell(data);
            case "as_tag_sub_blank":
                return new AsTagSubBlankCell(data);
            case "as_tag_sub_bottom_blank":
                return new AsTagSubBottomBlankCell(data);
            case "as_tag_sub_info_text":
                return new AsTagSubInfoTextCell(data);
            case "as_tag_sub_line":
                return new AsTagSubLineCell(data);
            case "as_tag_sub_name_phone":
                return new AsTagSubNamePhoneCell(data);
            case "as_tag_sub_refund_code":
                return new AsTagSubRefundCodeCell(data);
            case "as_tag_sub_refund_title":
                return new AsTagSubRefundTitleCell(data);
            case "as_tag_title":
                return new AsTagTitleCell(data);
            case "as_tag_title_timer":
                return new AsTagTitleTimerCell(data);
            case "as_time_line":
                return new AsTimeLineCell(data);
            case "as_timer_text":
                return new AsTimerTextCell(data);
            case "autumn":
                return AutumnCellFactory.create(data);
            // A new cell type needs its own case above; without one its components become null.
            default:
                return null;
        }
    }
}
