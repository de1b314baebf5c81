/*
 * ViewPager adapter that builds a fresh view for each page from its JSON item, with no view reuse,
 * and loops when there is more than one item.
 */
package com.minebex.android.hbautumn.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.cell.ViewBinder;
import com.minebex.android.hbautumn.style.ViewStyler;
import com.minebex.android.hbautumn.creator.ViewCreator;
import com.minebex.android.hbautumn.tag.registry.TagRegistry;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class AutumnPagerAdapter extends PagerAdapter {

	private Context context;
	private JsonArray items;
	private JsonObject extra;
	private Autumn.ClickListener listener;
	private String key;

	public AutumnPagerAdapter(Context context, JsonArray items, JsonObject extra, Autumn.ClickListener listener, String key) {
		this.context = context;
		this.items = items;
		this.extra = extra;
		this.listener = listener;
		this.key = key;
	}

	@Override
	public int getCount() {
		// Zero items give 0 pages and one item gives 1; more report Integer.MAX_VALUE so paging
		// wraps, e.g. with 3 items position 7 shows item 7 % 3 = 1.
		return items == null || items.size() == 0 ? 0 : items.size() == 1 ? 1 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page's root view itself as the key object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		JsonObject item = items.get(position % items.size()).getAsJsonObject();
		FrameLayout root = (FrameLayout) LayoutInflater.from(container.getContext())
				.inflate(R.layout.hbautumn_view_lv_item, container, false);
		ViewCreator creator = TagRegistry.getInstance().resolveTag(item);
		ViewBinder binder = new ViewBinder(context, extra, listener, key);
		View view = creator.createView(root, item, binder);
		ViewStyler.applyStyle(view, extra);
		root.addView(view);
		// The page is attached to the container before its JSON tree is bound.
		container.addView(root);
		binder.bindTree(item);
		return root;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
