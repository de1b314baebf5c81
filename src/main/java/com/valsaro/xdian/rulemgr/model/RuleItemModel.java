/*
 * Holds one rule shown in the list: its title, description lines, status icon, rule id, target and
 * two permission flags sent as integers. Helper getters join the description lines into one string
 * and turn the integer flags into booleans.
 */
package com.valsaro.xdian.rulemgr.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class RuleItemModel extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("descs")
    public List<String> mDescs;

    @SerializedName("status_icon")
    public String mStatusIcon;

    @SerializedName("can_invalid")
    public int mCanInvalid;

    @SerializedName("can_edit")
    public int mCanEdit;

    @SerializedName("rule_id")
    public String mRuleId;

    @SerializedName("target")
    public String mTarget;

    /**
     * Joins the lines with newline separators and no trailing newline, so ["a", "b"] gives "a", a
     * newline, then "b". A null or empty list gives an empty string.
     */
    public String getDesc() {
        StringBuilder stringBuilder = new StringBuilder("");
        if (mDescs != null && !mDescs.isEmpty()) {
            for (int i = 0; i < mDescs.size() - 1; i++) {
                stringBuilder.append(mDescs.get(i)).append("\n");
            }
            stringBuilder.append(mDescs.get(mDescs.size() - 1));
        }
        return stringBuilder.toString();
    }

    /**
     * Only the exact value 1 counts as true, so 0, 2 or a missing field (which stays 0) give
     * false; getCanEdit follows the same rule.
     */
    public boolean getCanInvalid() {
        return mCanInvalid == 1;
    }

    public boolean getCanEdit() {
        return mCanEdit == 1;
    }
}
