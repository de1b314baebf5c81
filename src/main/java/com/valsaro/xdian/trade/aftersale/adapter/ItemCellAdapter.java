/*
 * Shows a list of ItemCell objects by asking a SimpleItemViewRegistry, taken from the
 * HotPlugContainer, to build one view per cell class and to report how many view types exist and
 * which one each cell uses. getView builds a view only when none is recycled, then takes the
 * CellView stored under a tag on that view and gives it the cell at that position. setCells swaps
 * in a new list and triggers a redraw.
 */
package com.valsaro.xdian.trade.aftersale.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valsaro.minebex.hbhotplugui.HotPlugContainer;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.registry.SimpleItemViewRegistry;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.xdian.trade.R;

import java.util.List;

public class ItemCellAdapter extends BaseAdapter {

    private List<ItemCell> cells;
    private SimpleItemViewRegistry cellFactory;

    public ItemCellAdapter(HotPlugContainer hotPluginManager) {
        super();

        // The container must provide this service, because the cast and every later registry call
        // depend on it.
        cellFactory = (SimpleItemViewRegistry) hotPluginManager.getService(SimpleItemViewRegistry.class);
    }

    public void setCells(List<ItemCell> cells) {
        this.cells = cells;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before setCells is
        // called.
        return cells == null ? 0 : cells.size();
    }

    @Override
    public Object getItem(int position) {
        return cells.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // A recycled view is reused as it is, which only works because getItemViewType maps
            // each cell class to its own type. The registry-built view must carry a CellView under
            // the tag_refund_view tag.
            convertView = cellFactory.createView(cells.get(position).getClass(), parent.getContext(), parent);
        }
        ((CellView) convertView.getTag(R.id.tag_refund_view)).setItemCell(cells.get(position));

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return cellFactory.getViewType(cells.get(position).getClass());
    }

    @Override
    public int getViewTypeCount() {
        return cellFactory.getViewTypeCount();
    }

}
