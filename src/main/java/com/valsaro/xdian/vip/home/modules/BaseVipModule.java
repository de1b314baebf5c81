/*
 * Shared show and hide logic for home modules that render a list of one model type.
 */
package com.valsaro.xdian.vip.home.modules;

import android.view.View;

import java.util.List;

/**
 * 模块基类
 */
public abstract class BaseVipModule<T> implements VipModule{


    public View view;

    /**
     * Hides the view and calls reset first, then shows it and renders only when the list has
     * items; it does nothing until createView has set view.
     */
    public void refresh(List<T> datas) {
        if (view != null) {
            view.setVisibility(View.GONE);
            reset();
            if (datas != null && !datas.isEmpty()) {
                view.setVisibility(View.VISIBLE);
                render(null, datas);
            }
        }
    }

    public void reset(){ }

    /**
     * refresh always passes null as data, so subclasses must work from datas.
     */
    protected abstract void render(T data, List<T> datas);
}
