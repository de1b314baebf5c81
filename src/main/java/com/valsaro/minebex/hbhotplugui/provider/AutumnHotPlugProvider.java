/*
 * Registers a view-holder factory bound to an Autumn runtime for HotPlugAutumnCell items, so the
 * registry can build those cells.
 */
package com.valsaro.minebex.hbhotplugui.provider;

import com.minebex.android.hbautumn.Autumn;
import com.valsaro.minebex.hbhotplugui.cell.HotPlugAutumnCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ItemCellViewHolder;
import com.valsaro.minebex.hbhotplugui.registry.ItemViewRegistry;

/**
 * 适用于 Autumn 的 Provider 实现
 */
public class AutumnHotPlugProvider implements HotPlugProvider {

    private Autumn autumnRuntime;

    public AutumnHotPlugProvider(){

    }

    public AutumnHotPlugProvider(Autumn runtime){
        autumnRuntime = runtime;
    }

    @Override
    public void register(ItemViewRegistry registry) {
        // A provider made with the no-argument constructor has no runtime and registers nothing.
        if (autumnRuntime != null) {
            registry.register(HotPlugAutumnCell.class,
                    new ItemCellViewHolder.Factory(autumnRuntime));
        }
    }
}
