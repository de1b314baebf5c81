/*
 * Contract for a home page module: it builds its view once with createView, then receives each
 * home response through bindData.
 */
package com.valsaro.xdian.vip.home.modules;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.xdian.vip.home.model.VipData;

public interface VipModule {

    View createView(Activity activity, ViewGroup root);

    void bindData(VipData vipData);
}
