/*
 * Binds a JSON view tree onto views registered under string keys. Views enter the map through
 * registerView. bindTree then walks the JSON depth first, and for each node whose key is
 * registered it configures the view, hands it the node's JSON and attaches click handling.
 * onJsonUpdate is the entry point for fresh data and may first replace the script key used by
 * click callbacks. onImageLoaded puts bitmaps on registered ImageViews.
 */
package com.minebex.android.hbautumn.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.layout.HandlerHolder;
import com.minebex.android.hbautumn.template.TemplateFilter;
import com.minebex.android.hbautumn.view.BindableNode;
import com.minebex.android.hbautumn.view.TemplateNode;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ViewBinder implements CellCallback {
    private Context context;
    private JsonObject rootJson;
    private Autumn.ClickListener clickListener;
    private Map<String, View> viewMap;
    /**
     * Script key passed to the click listener. It is read when a click happens, so a later js_key
     * update also reaches listeners that are already set.
     */
    private String jsKey;

    public ViewBinder(Context context, JsonObject rootJson, Autumn.ClickListener clickListener, String jsKey) {
        this.context = context;
        this.rootJson = rootJson;
        this.viewMap = new HashMap<>();
        this.clickListener = clickListener;
        this.jsKey = jsKey;
    }

    public void registerView(String key, View view) {
        viewMap.put(key, view);
    }

    /**
     * Every visited node must carry string key and tag fields. The children of ViewPager and rv
     * nodes, and of nodes TemplateFilter rejects, are not visited.
     */
    public void bindTree(JsonObject json) {
        if (json == null) {
            return;
        }

        String key = json.get("key").getAsString();
        if (viewMap.containsKey(key)) {
            bindView(viewMap.get(key), json);
        }

        String tag = json.get("tag").getAsString();
        if ("ViewPager".equals(tag) || "rv".equals(tag)) {
            return;
        }

        JsonArray children = json.getAsJsonArray("children");
        if (children == null || TemplateFilter.isFiltered(json)) {
            return;
        }

        JsonObject child;
        for (int i = 0; i < children.size(); i++) {
            child = (JsonObject) children.get(i);
            bindTree(child);
        }
    }

    /**
     * onclick takes precedence over href when a node has both. The action or href string is
     * captured in each listener at bind time.
     */
    private void bindView(View view, JsonObject json) {
        if (view instanceof BindableNode) {
            ((BindableNode) view).setConfig(clickListener, jsKey);
        }

        if (view instanceof TemplateNode) {
            ((TemplateNode) view).bind(json);
        }

        if (json.has("onclick") && view != null) {
            final String clickAction = json.get("onclick").getAsString();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(clickAction, jsKey);
                    }
                }
            });
        } else if (json.has("href") && view != null) {
            final String href = json.get("href").getAsString();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HandlerHolder.handle(v.getContext(), href);
                }
            });
        }
    }

    /**
     * Builds a new list with one weak reference per registered key, so holding the list does not
     * keep the views alive.
     */
    public List<WeakReference<View>> getViews() {
        List<WeakReference<View>> viewList = new ArrayList<>();
        if (viewMap != null) {
            Set<String> keys = viewMap.keySet();
            for (String key : keys) {
                viewList.add(new WeakReference<>(viewMap.get(key)));
            }
        }
        return viewList;
    }

    @Override
    public void onJsonUpdate(JsonObject json, String key) {
        if (json != null) {
            if (json.has("js_key")) {
                this.jsKey = json.get("js_key").getAsString();
            }
            this.bindTree(json);
        }
    }

    @Override
    public void onImageLoaded(String key, Bitmap bitmap) {
        // Ignores blank keys, missing or recycled bitmaps, and keys registered to views other than
        // ImageView.
        if (viewMap == null || viewMap.isEmpty() || TextUtils.isEmpty(key) || bitmap == null || bitmap.isRecycled()) {
            return;
        }

        View view = viewMap.get(key);
        if (view instanceof ImageView) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
            ((ImageView) view).setImageBitmap(bitmap);
        }
    }
}
