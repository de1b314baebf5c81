/*
 * Creates a view of a given class through its public constructor that takes a Context, then tags
 * and registers it. If any step fails, it falls back to the creator TagRegistry holds for the
 * node's tag. applyAttributes does nothing here.
 */
package com.minebex.android.hbautumn.creator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.cell.ViewBinder;
import com.minebex.android.hbautumn.tag.registry.TagRegistry;
import com.minebex.android.hbautumn.view.TemplateNode;
import com.google.gson.JsonObject;

import java.lang.reflect.Constructor;

public class ReflectiveCreator<T extends View & TemplateNode> extends BaseCreator<T> {
    private Class<T> viewClass;

    public ReflectiveCreator(Class<T> viewClazz) {
        viewClass = viewClazz;
    }

    @Override
    public View createView(ViewGroup parent, JsonObject data, ViewBinder viewBinder) {
        String key = data.get("key").getAsString();
        View view;
        try {
            Constructor<T> constructor = viewClass.getConstructor(new Class[]{Context.class});
            view = constructor.newInstance(parent.getContext());

            applyCommonAttributes(view, data);

            viewBinder.registerView(key, view);

        } catch (Exception e) {
            e.printStackTrace();
            // Removing aClass alters the caller's JSON, so the fallback's common attributes store
            // no android-class tag for this node.
            data.remove("aClass");

            // fall back to the creator registered for the tag
            String tag = data.get("tag").getAsString();
            ViewCreator creator = TagRegistry.getInstance().getTag(tag);
            // If the failure came after construction, the first view is dropped and the fallback
            // registers its own view under the same key.
            view = creator.createView(parent, data, viewBinder);
        }

        return view;
    }

    @Override
    public void applyAttributes(T view, JsonObject data, JsonObject extra) {

    }
}
