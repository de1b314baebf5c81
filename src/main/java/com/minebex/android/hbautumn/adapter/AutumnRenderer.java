/*
 * Renders cell data into a CellViewHolder and caches the rendered JSON by cell name plus data
 * hash. For each render it either builds the holder's views from scratch or binds the new JSON
 * into the existing views.
 */
package com.minebex.android.hbautumn.adapter;

import android.view.ViewGroup;

import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.cell.CellViewHolder;
import com.minebex.android.hbautumn.debug.DebugConfig;
import com.minebex.android.hbautumn.layout.JsonUtil;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class AutumnRenderer {

	private Autumn autumn;
	private Map<String, JsonObject> jsonCache = new HashMap<>();
	private Map<Integer, Integer> idCache = new HashMap<>();
	private Map<String, Integer> indexes = new HashMap<>();
	/**
	 * Holders whose render failed after they already had views; they are held weakly, and their
	 * next successful render forces a full rebuild.
	 */
	private Set<CellViewHolder> clearedHolders = Collections.newSetFromMap(new WeakHashMap<CellViewHolder, Boolean>());

	public AutumnRenderer(Autumn autumn) {
		this.autumn = autumn;
	}

	public CellViewHolder createHolder(ViewGroup parent, String key) {
		return new CellViewHolder(parent, key);
	}

	public boolean render(Object data, CellViewHolder holder) {
		Map dataMap = data instanceof Map ? (Map) data : JsonUtil.toMap(data);
		// The cache id joins the cell name with the data map's hashCode, e.g. cell news and hash
		// 42 give news42.
		return renderCached(holder.cellName + dataMap.hashCode(), dataMap, holder);
	}

	public boolean renderCached(String id, Map dataMap, CellViewHolder holder) {
		// A cached null counts as a miss, and debug mode always re-renders.
		JsonObject json;
		// 调试模式下不使用缓存
		if (jsonCache.get(id) != null && !DebugConfig.isEnabled()) {
			json = jsonCache.get(id);
		} else {
			json = autumn.render(dataMap, holder.cellName);
			jsonCache.put(id, json);
		}
		if (json == null) {
			holder.resetContent();
			if (holder.hasCallback()) {
				clearedHolders.add(holder);
			}
			return false;
		}
		// 初次解析描述对象
		if (!holder.hasCallback()) {
			holder.updateDiffType(json);
			ViewGroup root = autumn.inflate(holder, holder.placeholder, json, holder.cellName);
			if (root == null || root.getChildCount() == 0) {
				holder.resetContent();
				return false;
			}
		} else if (clearedHolders.remove(holder) | holder.isDiffChanged(json)) {
			// The condition above uses a non-short-circuit | so the holder is always removed from
			// clearedHolders, even when isDiffChanged alone triggers the rebuild.
			holder.resetContent();
			ViewGroup root = autumn.inflate(holder, holder.placeholder, json, holder.cellName);
			if (root == null || root.getChildCount() == 0) {
				holder.resetContent();
				return false;
			}
		} else {
			// 局部刷新数据
			holder.bind(json);
		}
		return true;
	}
}
