/*
 * Base for a product-detail bottom bar that holds the view model, the container view and the click
 * listener given at construction. Subclasses build their buttons when onStatusChanged receives a
 * status key, report them through getButtons, and react to SKU selection in onButtonClick.
 */
package com.valsaro.xdian.pdtdetail.footbar;

import android.view.ViewGroup;

import com.valsaro.xdian.pdtdetail.model.DetailViewModel;
import com.valsaro.xdian.pdtdetail.model.PdtDetailFootBarArea;
import com.valsaro.xdian.pdtdetail.model.SKU;

import java.util.List;

public abstract class BaseFootBar {

    protected ViewGroup container;
    protected DetailViewModel model;
    protected FootBarListener listener;

    public BaseFootBar(DetailViewModel model, ViewGroup container, FootBarListener listener) {
        this.model = model;
        this.container = container;
        this.listener = listener;
    }

    /**
     * Does nothing by default; subclasses override it to rebuild their buttons for the given key.
     */
    public void onStatusChanged(String statusKey) {
    }

    public abstract List<PdtDetailFootBarArea.FootBarBtnInfo> getButtons();

    protected abstract void onButtonClick(CharSequence selection, int quantity, SKU.SKUStock sku);
}
