/*
 * Holder that creates row views through an AutumnRenderer. The nested Factory creates the holder,
 * calls setHost with its Autumn source, and then asks it for a view. The returned view is tagged
 * with its holder.
 */
package com.valsaro.minebex.hbhotplugui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.adapter.AutumnRenderer;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class ItemCellViewHolder extends CellViewHolder<ItemCell> {
	private AutumnRenderer adapter;
	private com.minebex.android.hbautumn.cell.CellViewHolder cellHolder;

	public ItemCellViewHolder(Context mContext) {
		super(mContext);
	}

	/**
	 * Must be called before createView, because onCreateView calls methods on the adapter created
	 * here.
	 */
	public void setHost(Autumn source) {
		adapter = new AutumnRenderer(source);
	}

	@Override
	protected View onCreateView(ViewGroup recyclerView) {
		// Asks the renderer for a holder with an empty type string and keeps it for this row.
		cellHolder = adapter.createHolder(recyclerView, "");
		return cellHolder.itemView;
	}

	public static class Factory implements ViewHolderFactory {
		private Autumn source;

		public Factory(Autumn source) {
			this.source = source;
		}

		@Override
		public View create(Context context, ViewGroup parent) {
			ItemCellViewHolder itemCellViewHolder = new ItemCellViewHolder(
					context);
			itemCellViewHolder.setHost(source);
			View recyclerView = itemCellViewHolder.createView(parent);
			// The view is tagged again after createView, so the returned view carries this holder
			// whether or not createView tagged it.
			recyclerView.setTag(itemCellViewHolder);
			return recyclerView;
		}

	}
}
