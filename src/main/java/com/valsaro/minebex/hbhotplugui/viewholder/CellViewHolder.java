/*
 * Base holder that creates a row view and tags it with itself. This lets the holder be recovered
 * later from the view.
 */
package com.valsaro.minebex.hbhotplugui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class CellViewHolder<T> {

	protected Context context;

	/**
	 * A null context is refused at construction, so subclasses can use context without checking
	 * it.
	 */
	public CellViewHolder(Context context) {
		if (context == null) {
			throw new IllegalArgumentException(
					"Create ViewHolder fail, content is null");
		}
		this.context = context;
	}

	/**
	 * The tag is set only when onCreateView returns a view; a null result is passed through
	 * unchanged.
	 */
	public View createView(ViewGroup recyclerView) {
		View view = onCreateView(recyclerView);
		if (view != null) {
			view.setTag(this);
		}
		return view;
	}

	/**
	 * 创建一个view，供ListView等使用
	 * 
	 * @param recyclerView
	 *            parent
	 * @return View
	 */
	protected abstract View onCreateView(ViewGroup recyclerView);
}
