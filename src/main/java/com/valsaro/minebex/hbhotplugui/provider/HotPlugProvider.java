/*
 * Declares the callback a provider uses to add its cell types to an item-view registry.
 */
package com.valsaro.minebex.hbhotplugui.provider;

import com.valsaro.minebex.hbhotplugui.registry.ItemViewRegistry;

public interface HotPlugProvider {

    void register(ItemViewRegistry registry);

}
