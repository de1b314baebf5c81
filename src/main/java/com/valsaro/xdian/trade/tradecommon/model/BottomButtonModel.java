/*
 * Gson-mapped bottom button: its text, its color and an action that holds a type, a name and a map
 * of free-form parameters.
 */
package com.valsaro.xdian.trade.tradecommon.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.HashMap;

public class BottomButtonModel extends MineBexBaseModel {
    @SerializedName("btn_text")
    public String mBtnText;//按钮文字

    @SerializedName("btn_color")
    public String mBtnColor;

    @SerializedName("action")
    public ActionBean mAction;

    public static class ActionBean extends MineBexBaseModel{
        @SerializedName("type")
        public String mType;

        @SerializedName("name")
        public String mName;

        /**
         * Parameter values are kept as plain Objects, so each reader casts a key's value to the
         * type it expects.
         */
        @SerializedName("parameters")
        public HashMap<String, Object> mParameters;
    }
}
