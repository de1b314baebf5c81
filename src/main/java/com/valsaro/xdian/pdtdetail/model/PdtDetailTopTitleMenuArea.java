/*
 * Deserialized top-title menu configuration. It holds a list of menu entry strings from the JSON
 * key first, one right-side icon identifier from second, and a SecondIconInfo that describes that
 * icon's content.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PdtDetailTopTitleMenuArea extends MineBexBaseModel {

    public static final String MENU_ITEM_HOME = "home";
    public static final String MENU_ITEM_CART = "cart";
    public static final String MENU_ITEM_FOOTPRINT = "footprint";
    public static final String MENU_ITEM_FAVOR = "favor";
    public static final String MENU_ITEM_MESSAGE = "message";
    public static final String MENU_ITEM_FEEDBACK = "feedback";
    public static final String MENU_ITEM_SHARE = "share";

    @Expose
    @SerializedName("first")
    public List<String> menuItems;

    @Expose
    @SerializedName("second")
    public String topTitleRightIconItem;

    @Expose
    @SerializedName("second_icon_info")
    public SecondIconInfo mSecondIconInfo;

    /**
     * Describes the right-side icon. mType is TYPE_IMG or TYPE_JSON, which decides how the mValue
     * string is read, and mRepeat is an integer read alongside.
     */
    public static class SecondIconInfo extends MineBexBaseModel {
        public static final String TYPE_IMG = "img";
        public static final String TYPE_JSON = "json";
        /**
         * img or json
         */
        @Expose
        @SerializedName("type")
        public String mType;

        @Expose
        @SerializedName("value")
        public String mValue;

        @Expose
        @SerializedName("repeat")
        public int mRepeat;
    }
}
