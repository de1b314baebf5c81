package com.valsaro.minebex.tab;

import android.graphics.drawable.BitmapDrawable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the tab config request: the tabs of a weex/web tab container.
 */
public class TabResult extends MineBexBaseModel {
    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public TabData data;

    /**
     * tabBgDrawable is transient, so Gson neither reads nor writes it.
     */
    public static class TabData {
        /** background image of the tab bar */
        @SerializedName("tab_bg")
        public String tabBg;
        /** loaded from tabBg before the tabs are shown */
        public transient BitmapDrawable tabBgDrawable;
        /**
         * Starts empty, so a reply without "configs" still gives a list. An explicit JSON null
         * sets it to null.
         */
        @SerializedName("configs")
        public List<TabItem> configs = new ArrayList<>();
    }
}
