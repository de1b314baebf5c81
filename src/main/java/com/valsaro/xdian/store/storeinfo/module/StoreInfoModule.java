/*
 * Base for the modules of a StoreInfoActivity: each keeps the activity, a root view and a name,
 * fills its view from data of type T in bind, and may react to new data by overriding update,
 * which does nothing by default.
 */
package com.valsaro.xdian.store.storeinfo.module;

import android.content.Context;
import android.view.View;

import com.valsaro.xdian.store.storeinfo.StoreInfoActivity;

public abstract class StoreInfoModule<T> {

  protected Context context;
  protected StoreInfoActivity activity;
  protected String name;
  protected View view;

  public StoreInfoModule(StoreInfoActivity activity, View view, String name) {
    // context and activity always refer to the same object.
    this.context = activity;
    this.activity = activity;
    this.view = view;
    this.name = name;
  }

  /**
   * 数据更新
   */
  public void update(T t) {

  }

  public String getName() {
    return name;
  }

  /**
   * 模块数据初始化与绑定
   */
  public abstract void bind(T t);
}
