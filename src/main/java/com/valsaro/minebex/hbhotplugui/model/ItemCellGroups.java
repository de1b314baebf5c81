/*
 * Holds three independent lists of ItemCell objects, a primary, secondary and tertiary group, each
 * starting empty; the fields are public and the getters return those same list instances, so edits
 * through either one change the same list.
 */
package com.valsaro.minebex.hbhotplugui.model;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

import java.util.ArrayList;
import java.util.List;

public class ItemCellGroups {

    // Cell 三组，可以根据需要进行填充
    public List<ItemCell> cells = new ArrayList<>();

    public List<ItemCell> secondaryCells = new ArrayList<>();

    public List<ItemCell> tertiaryCells = new ArrayList<>();

    public List<ItemCell> getCells() {
        return cells;
    }

    public List<ItemCell> getSecondaryCells() {
        return secondaryCells;
    }

    public List<ItemCell> getTertiaryCells() {
        return tertiaryCells;
    }

}
