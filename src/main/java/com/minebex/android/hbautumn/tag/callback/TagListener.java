package com.minebex.android.hbautumn.tag.callback;

import com.minebex.android.hbautumn.tag.registry.TagRegistry;

/**
 * Tag Binder.
 *
 */
public interface TagListener{

    /**
     * 将自定义tag注册到{@code registry}
     * @param tagRegistry tag注册表
     */
    void attach(TagRegistry tagRegistry);
}
