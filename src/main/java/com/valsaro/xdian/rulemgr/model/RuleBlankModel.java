package com.valsaro.xdian.rulemgr.model;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.AppContext;
import com.valsaro.xdian.rule.R;
import com.valsaro.xdian.ruleadd.forms.model.FormsBaseModel;

public class RuleBlankModel extends FormsBaseModel {
    @SerializedName("height")
    public int mHeight;

    @SerializedName("bg_color")
    public String mBgColor;

    public int getBgColor() {
        // An empty or null colour falls back to the bg_base colour. A non-empty string that is not
        // a valid colour makes Color.parseColor throw.
        return !TextUtils.isEmpty(mBgColor) ? Color.parseColor(mBgColor) : ContextCompat.getColor(AppContext.getContext(), R.color.bg_base);
    }

}
