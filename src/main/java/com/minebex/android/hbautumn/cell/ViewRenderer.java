/*
 * Turns data into views by rendering a template into a JSON view description, then inflating or
 * rebinding it inside a container. The data is converted to a map and passed to the template
 * manager. The resulting JSON goes to a CellViewHolder stored as a tag on the container. The first
 * render for a container creates that holder and inflates. Later renders reuse the holder and
 * either re-inflate, when it reports a changed diff type, or just rebind the JSON. Instances come
 * from Builder, which supplies a default template manager when none is set.
 */
package com.minebex.android.hbautumn.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.layout.JsonUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class ViewRenderer {

    private Autumn templateManager;
    private Context context;

    private Map<String, JsonObject> jsonCache = new HashMap<>();
    private Map<Integer, Integer> idCache = new HashMap<>();
    private Map<String, Integer> keyCache = new HashMap<>();


    /**
     * Direct construction always throws. Builder must be used so that a template manager is
     * present.
     */
    public ViewRenderer() {
        throw new IllegalStateException("please use Builder!");
    }

    public ViewRenderer(Builder builder) {
        this.context = builder.context;
        this.templateManager = builder.templateManager;
    }

    /**
     * Synchronous variant: returns the holder's root view. When rendering yields no JSON it
     * returns null and leaves the container untouched.
     */
    public View render(final ViewGroup container,
                       boolean autoAdd,
                       Object jsonObject,
                       final String templateKey) {
        View contentView = null;
        Map<String, Object> dataMap;
        // A Map is used as the data as is; anything else goes through JsonUtil.toMap first.
        if (jsonObject instanceof Map) {
            dataMap = (Map<String, Object>) jsonObject;
        } else {
            dataMap = JsonUtil.toMap(jsonObject);
        }
        JsonObject json = templateManager.render(dataMap, templateKey);
        if (json != null) {
            CellViewHolder vh;
            // The tag marks a container that has already been rendered once. Storing the holder
            // here lets the next call reuse its views.
            if (container.getTag(R.id.autumn_vh_tag) == null) {
                vh = new CellViewHolder(container, templateKey);
                if (autoAdd) {
                    container.addView(vh.itemView);
                }
                // Seeds the diff type before inflating, so the next render compares against it
                // rather than against null, which would always count as a change.
                vh.updateDiffType(json);
                templateManager.inflate(vh, vh.placeholder, json, templateKey);
                container.setTag(R.id.autumn_vh_tag, vh);
            } else {
                vh = (CellViewHolder) container.getTag(R.id.autumn_vh_tag);
                if (vh.isDiffChanged(json)) {
                    vh.resetContent();
                    templateManager.inflate(vh, vh.placeholder, json, templateKey);
                } else {
                    vh.bind(json);
                }
            }
            contentView = vh.itemView;
        }
        return contentView;
    }

    /**
     * Asynchronous variant: onPrepare fires before rendering starts. onRendered then receives the
     * root view on success, or null on failure. Holder handling matches the synchronous variant.
     */
    public void render(final ViewGroup container,
                       final boolean autoAdd,
                       Object jsonObject,
                       final String templateKey,
                       final RenderCallback callback) {
        if (callback != null) {
            callback.onPrepare();
        }
        Map<String, Object> dataMap;
        if (jsonObject instanceof Map) {
            dataMap = (Map<String, Object>) jsonObject;
        } else {
            dataMap = JsonUtil.toMap(jsonObject);
        }
        templateManager.renderAsync(dataMap, templateKey, new Autumn.Callback() {
            @Override
            public void onSuccess(JsonObject json) {
                CellViewHolder vh;
                if (container.getTag(R.id.autumn_vh_tag) == null) {
                    vh = new CellViewHolder(container, templateKey);
                    if (autoAdd) {
                        container.addView(vh.itemView);
                    }
                    vh.updateDiffType(json);
                    templateManager.inflate(vh, vh.placeholder, json, templateKey);
                    container.setTag(R.id.autumn_vh_tag, vh);
                } else {
                    vh = (CellViewHolder) container.getTag(R.id.autumn_vh_tag);
                    if (vh.isDiffChanged(json)) {
                        vh.resetContent();
                        templateManager.inflate(vh, vh.placeholder, json, templateKey);
                    } else {
                        vh.bind(json);
                    }
                }
                if (callback != null) {
                    callback.onRendered(vh.itemView);
                }
            }

            @Override
            public void onFailure(JsonObject json) {
                if (callback != null) {
                    callback.onRendered(null);
                }
            }
        });
    }

    /**
     * Shorthand that adds the cell to the container and reports nothing back.
     */
    public void render(final ViewGroup container, Object jsonObject, final String templateKey) {
        render(container, true, jsonObject, templateKey, null);
    }

    public static class Builder {

        private Context context;
        private Autumn templateManager;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTemplateManager(Autumn templateManager) {
            this.templateManager = templateManager;
            return this;
        }

        /**
         * Without a template manager, a default one is built from the builder's context.
         */
        public ViewRenderer build() {
            if (templateManager == null) {
                templateManager = new Autumn.Builder().build(context);
            }
            return new ViewRenderer(this);
        }
    }

    public interface RenderCallback {
        void onPrepare();

        void onRendered(View contentView);
    }
}
