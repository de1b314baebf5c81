/*
 * A titled group of tool items, held as a public title and item list.
 */
package com.valsaro.xdian.store.storetool.model;

import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class StoreTool extends MineBexBaseModel {
    public String mTitle;
    public List<StoreToolItem> mItems;
}
