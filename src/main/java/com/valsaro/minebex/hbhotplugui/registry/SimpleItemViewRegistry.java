/*
 * Maps each ItemCell class to an integer view type and a ViewHolderFactory, handing out view types
 * in registration order from a counter. A class must be registered before its view is created:
 * getViewType answers -1 and createView throws for a class that was never registered.
 */
package com.valsaro.minebex.hbhotplugui.registry;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleItemViewRegistry implements ItemViewRegistry<View> {

    /**
     * Next view type to hand out; it starts at 0 and grows by one per newly registered class, so
     * the first three distinct classes get 0, 1 and 2.
     */
    protected int nextViewType = 0;// 类似 viewType 现阶段框架自提供

    private Map<Class<? extends ItemCell>, Pair<Integer, ViewHolderFactory>> viewFactories = new HashMap<>();

    private List<Class<? extends ItemCell>> cellClasses = new ArrayList<>();
    private List<Integer> viewTypeIds = new ArrayList<>();
    private List<Object> extraItems = new ArrayList<>();

    @Override
    public final synchronized void register(Class<? extends ItemCell> cellClass, ViewHolderFactory factory) {
        int viewType;
        if (viewFactories.containsKey(cellClass)) {
            viewType = viewFactories.get(cellClass).first;
        } else {
            viewType = nextViewType++;
        }

        Pair<Integer, ViewHolderFactory> info = new Pair<Integer, ViewHolderFactory>(viewType, factory);
        viewFactories.put(cellClass, info);
    }

    /**
     * Returns one more than the number of registered classes, e.g. three registered classes give
     * 4.
     */
    public int getViewTypeCount() {
        return viewFactories.size() + 1;
    }

    public int getViewType(Class<? extends ItemCell> cellClass) {
        if (!viewFactories.containsKey(cellClass)) {
            // -1 marks a class that was never registered.
            return -1;
        }
        return viewFactories.get(cellClass).first;
    }

    public View createView(Class<? extends ItemCell> cellClass, Context ctx, ViewGroup parent) {
        if (!viewFactories.containsKey(cellClass)) {
            // Registration is a precondition; an unknown class fails here with its simple name
            // rather than yielding a null view.
            throw new IllegalArgumentException("no view type for the item cell: "
                    + cellClass.getSimpleName());
        }
        // Delegates to the factory stored at registration for this class.
        return viewFactories.get(cellClass).second.create(ctx, parent);
    }

}
