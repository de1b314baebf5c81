package com.valsaro.xdian.trade.aftersale.hotplugui.provider;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.provider.HotPlugComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Prepares the refund detail's body cells (the negotiation flow) for the list: cells the factory
 * could not build (null) are left out.
 */
public class RefundItemListFactory implements HotPlugComponent {

    public List<ItemCell> wrapCells(List<ItemCell> cells) {
        List<ItemCell> wrapped = new ArrayList<>();
        // Null input gives an empty list, never null.
        if (cells != null) {
            for (ItemCell cell : cells) {
                // Nulls come from RefundCellFactory for unknown types; dropping them leaves no row
                // without a view. The rest keep their order.
                if (cell != null) {
                    wrapped.add(cell);
                }
            }
        }
        return wrapped;
    }
}
