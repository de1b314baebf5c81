/*
 * Maps template tag names to the ViewCreator that builds each node's view, as a lazily created
 * singleton preloaded with default tags. resolveTag reads a node's tag and optional aClass. A
 * loadable class that is both a View and a TemplateNode gets a reflective creator; otherwise the
 * creator registered for the tag is used, or null if there is none.
 */
package com.minebex.android.hbautumn.tag.registry;

import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbautumn.creator.ContainerCreator;
import com.minebex.android.hbautumn.creator.CustomCreator;
import com.minebex.android.hbautumn.creator.FlexboxCreator;
import com.minebex.android.hbautumn.creator.FrameCreator;
import com.minebex.android.hbautumn.creator.HorizontalScrollCreator;
import com.minebex.android.hbautumn.creator.LinearCreator;
import com.minebex.android.hbautumn.creator.PlainCreator;
import com.minebex.android.hbautumn.creator.ReflectiveCreator;
import com.minebex.android.hbautumn.creator.RecyclerCreator;
import com.minebex.android.hbautumn.creator.TextCreator;
import com.minebex.android.hbautumn.creator.VerticalScrollCreator;
import com.minebex.android.hbautumn.creator.ViewCreator;
import com.minebex.android.hbautumn.view.TemplateNode;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 标签注册表
 *
 */
public class TagRegistry {

    /**
     * 记录标签
     */
    public Map<String, ViewCreator> tags = new HashMap<>();

    /**
     * Private so getInstance is the only entry point; the defaults are registered before any
     * caller can add tags.
     */
    private TagRegistry() {
        registerDefaults();
    }

    public ViewCreator getTag(String tag) {
        return tags.get(tag);
    }

    public ViewCreator resolveTag(JsonObject jNode) {
        // The node must have a tag member; when it is absent, get returns null and getAsString
        // throws.
        String tag = jNode.get("tag").getAsString();
        String className = null;
        if (jNode.has("aClass")) {
            className = jNode.get("aClass").getAsString();
        }
        return resolveCustomTag(tag, className, jNode);
    }

    private ViewCreator resolveCustomTag(String tag, String className, JsonObject jNode) {
        if (!TextUtils.isEmpty(className)) {
            try {
                Class<View> base = View.class;
                Class provide = Class.forName(className);
                boolean isView = base.isAssignableFrom(provide);
                boolean isTemplateNode = TemplateNode.class.isAssignableFrom(provide);
                // Both checks must pass; a class that is only one of the two falls through to the
                // tag lookup.
                if (isView && isTemplateNode) {
                    return new ReflectiveCreator<>(provide);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // Dropping aClass means a later resolution of the same node goes straight to the tag
            // map instead of retrying the class.
            jNode.remove("aClass");
        }
        return tags.get(tag);
    }

    /**
     * Each tag gets its own creator instance, even where several tags share a type such as
     * TextCreator.
     */
    private void registerDefaults() {
        registerTag("ul", new RecyclerCreator());
        registerTag("rv", new FlexboxCreator());
        registerTag("span", new TextCreator());
        registerTag("price", new TextCreator());
        registerTag("p", new TextCreator());
        registerTag("div", new LinearCreator());
        registerTag("li", new LinearCreator());
        registerTag("img", new FrameCreator());
        registerTag("roundimg", new FrameCreator());
        registerTag("button", new PlainCreator());
        registerTag("framelayout", new ContainerCreator());
        registerTag("a", new TextCreator());
        registerTag("HScrollView", new HorizontalScrollCreator());
        registerTag("VScrollView", new VerticalScrollCreator());

        registerTag("ViewPager", new CustomCreator());
    }

    /**
     * First registration wins: a tag already present, defaults included, keeps its creator, and
     * the new one is ignored.
     */
    public void registerTag(String tag, ViewCreator creator) {
        if (!tags.containsKey(tag)) {
            tags.put(tag, creator);
        }
    }

    public static TagRegistry getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, and the JVM makes that
     * initialization thread-safe.
     */
    private static class Holder {
        private final static TagRegistry INSTANCE = new TagRegistry();
    }
}
