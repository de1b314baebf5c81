/*
 * Contract for a view that renders an ItemCell and exposes its Android View.
 */
package com.valsaro.minebex.hbhotplugui.viewholder;

import android.view.View;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public interface CellView {
	void setItemCell(ItemCell cell);

	View getView();
}
