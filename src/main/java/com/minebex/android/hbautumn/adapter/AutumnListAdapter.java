/*
 * ListView adapter that builds each row from a JSON description. The tag registry picks a
 * ViewCreator, and a ViewBinder fills the created view. The binder and the view type are both
 * stored as tags on the row, so recycled rows are rebound instead of rebuilt. View types come from
 * each item's li_type string, numbered in first-seen order.
 */
package com.minebex.android.hbautumn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.cell.ViewBinder;
import com.minebex.android.hbautumn.style.ViewStyler;
import com.minebex.android.hbautumn.creator.ViewCreator;
import com.minebex.android.hbautumn.tag.registry.TagRegistry;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AutumnListAdapter extends BaseAdapter {

	private Context context;
	private JsonArray items = new JsonArray();
	private JsonObject extra;
	private Autumn.ClickListener listener;
	private String key;
	/**
	 * Maps li_type to a view-type index and is never cleared, so indexes stay stable across
	 * setData calls; types a, b, a give a=0 and b=1, and a later list with c adds c=2.
	 */
	private Map<String, Integer> diff = new HashMap<>();

	public AutumnListAdapter(Context context) {
		this.context = context;
	}

	public void setExtra(JsonObject extra) {
		this.extra = extra;
	}

	/**
	 * Null items leave everything unchanged; otherwise the existing array is emptied in place and
	 * refilled.
	 */
	public void setData(JsonArray items, Autumn.ClickListener listener, String key) {
		if (items != null) {
			if (this.items.size() == 0) {
				this.items.addAll(items);
			} else {
				// 清空已有数据
				Iterator<JsonElement> itemsIterator = this.items.iterator();
				while (itemsIterator.hasNext()) {
					itemsIterator.next();
					itemsIterator.remove();
				}
				this.items.addAll(items);
			}
			this.listener = listener;
			this.key = key;
			// 计算适配器AdapterView类型
			for (JsonElement item : this.items) {
				// Every item must be a JSON object, and getItemViewType needs every item to carry
				// li_type.
				JsonObject value = item.getAsJsonObject();
				if (value.has("li_type")) {
					String type = value.get("li_type").getAsString();
					if (!diff.containsKey(type)) {
						diff.put(type, diff.size());
					}
				}
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public JsonObject getItemAt(int position) {
		return items.get(position).getAsJsonObject();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JsonObject item = getItemAt(position);
		boolean innerNewAdded = false;
		int typeValue = getItemViewType(position);
		// A recycled row is reused only when the view type stored on it matches this position's
		// type; otherwise a fresh row is built.
		if (convertView == null) {
			innerNewAdded = true;
		} else if (typeValue != (int) convertView.getTag(R.id.autumn_list_view_type)) {
			innerNewAdded = true;
		}
		if (innerNewAdded) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hbautumn_view_lv_item, parent, false);
			ViewCreator creator = TagRegistry.getInstance().resolveTag(item);
			ViewBinder binder = new ViewBinder(context, extra, listener, key);
			View view = creator.createView((FrameLayout) convertView, item, binder);
			ViewStyler.applyStyle(view, extra);
			((FrameLayout) convertView).addView(view);
			// The binder tag is needed for rebinding and the type tag for the reuse check above.
			convertView.setTag(R.id.autumn_viewholder, binder);
			convertView.setTag(R.id.autumn_list_view_type, typeValue);
		}
		// Binding runs for new and reused rows alike, so each row shows its own position's data.
		ViewBinder binder = (ViewBinder) convertView.getTag(R.id.autumn_viewholder);
		binder.bindTree(item);
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		int count = diff.size();
		// Reports at least 1, since an adapter may not report zero view types.
		return count == 0 ? 1 : count;
	}

	@Override
	public int getItemViewType(int position) {
		String type = getItemAt(position).get("li_type").getAsString();
		return diff.get(type);
	}

}
