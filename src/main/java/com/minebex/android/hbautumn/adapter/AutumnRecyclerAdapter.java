/*
 * RecyclerView adapter that builds item views from JSON descriptions. Because onCreateViewHolder
 * receives only a view type, the first item seen for each li_type is kept as the blueprint for
 * that type's holders. bindHolder then fills each holder with its own item's data. Type indexes
 * and blueprints are assigned in first-seen order and kept across setData calls.
 */
package com.minebex.android.hbautumn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.cell.ViewBinder;
import com.minebex.android.hbautumn.style.ViewStyler;
import com.minebex.android.hbautumn.creator.ViewCreator;
import com.minebex.android.hbautumn.tag.registry.TagRegistry;
import com.facebook.yoga.android.YogaLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AutumnRecyclerAdapter extends RecyclerView.Adapter {

	private Context context;
	private JsonArray items = new JsonArray();
	private JsonObject extra;
	private Autumn.ClickListener listener;
	private String key;
	private Map<String, Integer> diff = new HashMap<>();
	/**
	 * Maps each view-type index to the first item seen with that type; it is used only to build
	 * the view structure.
	 */
	private Map<Integer, JsonObject> holderData = new HashMap<>();

	public AutumnRecyclerAdapter(Context context) {
		this.context = context;
	}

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
				JsonObject value = item.getAsJsonObject();
				if (value.has("li_type")) {
					String type = value.get("li_type").getAsString();
					if (!diff.containsKey(type)) {
						// For types a, b, a this gives a=0 and b=1, with holderData[0] holding the
						// first a item and holderData[1] the b item; the second a item is not
						// stored.
						int headerIndex = diff.size();
						diff.put(type, headerIndex);
						holderData.put(headerIndex, value);
					}
				}
			}
			notifyDataSetChanged();
		}
	}

	public void setExtra(JsonObject extra) {
		this.extra = extra;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	/**
	 * Builds the view once per holder from the blueprint item and keeps its binder in the holder;
	 * per-position data arrives later through bindHolder.
	 */
	public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
		ItemViewHolder holder = new ItemViewHolder(parent);
		JsonObject item = holderData.get(viewType);
		ViewCreator creator = TagRegistry.getInstance().resolveTag(item);
		ViewBinder binder = new ViewBinder(context, extra, listener, key);
		View view = creator.createView(holder.container, item, binder);
		ViewStyler.applyStyle(view, extra);
		holder.container.addView(view);
		holder.itemContext = binder;
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((ItemViewHolder) holder, position);
	}

	public void bindHolder(ItemViewHolder holder, int position) {
		JsonObject item = getItemAt(position);
		// Rebinds the holder's binder with this position's JSON; every item must be an object
		// carrying li_type for getItemViewType.
		holder.itemContext.bindTree(item);
	}

	@Override
	public int getItemViewType(int position) {
		String type = getItemAt(position).get("li_type").getAsString();
		return diff.get(type);
	}

	private JsonObject getItemAt(int position) {
		return items.get(position).getAsJsonObject();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Item view whose YogaLayout container hosts the created view and whose binder is reused on
	 * every bind.
	 */
	static class ItemViewHolder extends RecyclerView.ViewHolder {
		YogaLayout container;
		ViewBinder itemContext;

		public ItemViewHolder(ViewGroup parent) {
			super(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.hbautumn_view_rv_item, parent, false));
			container = (YogaLayout) itemView.findViewById(R.id.template_autumn_item_container);
		}
	}
}
