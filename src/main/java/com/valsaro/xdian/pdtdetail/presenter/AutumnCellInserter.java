/*
 * Builds Autumn cells from configuration entries and adds them to a container, using the renderer
 * given at construction for every cell.
 */
package com.valsaro.xdian.pdtdetail.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.cell.ViewRenderer;
import com.valsaro.minebex.utils.CollectionUtils;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.module.AutumnCellHelper;

import java.util.List;

public class AutumnCellInserter {
    private ViewRenderer adapter;

    public AutumnCellInserter(ViewRenderer adapter) {
        this.adapter = adapter;
    }

    public void insertCells(Context context, List<ItemDetail.AutumnCellData> cellDataList, List<String> itemList, ViewGroup rootView, String type) {
        if (!CollectionUtils.isEmpty(cellDataList)) {
            // Only entries whose mPosition equals type are built. An entry is also skipped when
            // CollectionUtils.isEmpty reports the context or the created view as empty.
            for (ItemDetail.AutumnCellData cellData : cellDataList) {
                // 取出符合当前位置的配置
                if (!cellData.mPosition.equals(type)) {
                    continue;
                }
                if (CollectionUtils.isEmpty(context)) {
                    continue;
                }
                View view = AutumnCellHelper.createAutumnCell(context, adapter, itemList, cellData);
                if (CollectionUtils.isEmpty(view)) {
                    continue;
                }
                if (cellData.mInsertType.equals(ItemDetail.AutumnCellData.TYPE_BEFORE)) { // 插入到模块前
                    // TYPE_BEFORE inserts ahead of the container's current last child: with 3
                    // children the index is 2, and an empty container gets index 0. TYPE_AFTER
                    // appends, and any other insert type adds nothing.
                    rootView.addView(view, rootView.getChildCount() - 1 < 0 ? 0 : rootView.getChildCount() - 1);
                } else if (cellData.mInsertType.equals(ItemDetail.AutumnCellData.TYPE_AFTER)) { // 插入到模块后
                    rootView.addView(view);
                }
            }
        }
    }
}
