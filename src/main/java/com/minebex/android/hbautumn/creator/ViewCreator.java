package com.minebex.android.hbautumn.creator;

import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.cell.ViewBinder;
import com.minebex.android.hbautumn.view.TemplateNode;
import com.google.gson.JsonObject;

/**
 * 根据JSON创建View的接口定义
 */
public interface ViewCreator<T extends View & TemplateNode> {
    /**
     * 创建View
     *
     * @param parent 父布局
     * @param data JSON数据
     * @param viewBinder 模版
     * @return 创建出来的View
     */
    View createView(ViewGroup parent, JsonObject data, ViewBinder viewBinder);

    /**
     * 应用属性
     * @param view      创建的view
     * @param data      数据
     * @param extra     extra数据
     */
    void applyAttributes(T view, JsonObject data, JsonObject extra);
}
