/*
 * Each getter resolves a color resource against the Context that AppContext returns, so callers
 * need no Context of their own; the value is looked up again on every call.
 */
package com.valsaro.xdian.store.storeinfo.module;

import android.support.v4.content.ContextCompat;

import com.valsaro.minebex.AppContext;
import com.valsaro.xdian.store.R;

class StoreColors {

  public static int getMainColor() {
    return ContextCompat.getColor(AppContext.getContext(), R.color.xsdk_main_color);
  }

  public static int getLightBlackColor() {
    return ContextCompat.getColor(AppContext.getContext(), R.color.xsdk_main_light_black);
  }

  public static int getGrayColor() {
    return ContextCompat.getColor(AppContext.getContext(), R.color.xsdk_main_gray);
  }
}
