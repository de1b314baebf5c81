/*
 * Gson-mapped row of the team performance list: avatar URL, nick, description and a tag, each
 * bound to one view by RuleTeamGradeViewHolder.
 */
package com.valsaro.xdian.rulecheck.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 考核项的Item
 *
 */
public class RuleTeamGradeItemData extends MineBexBaseModel {

    /**
     * 用户头像地址
     */
    @SerializedName("avatar")
    public String mAvatar;

    /**
     * 文本描述
     */
    @SerializedName("desc")
    public String mDesc;

    @SerializedName("tag")
    public String mTag;

    /**
     * 用户昵称
     */
    @SerializedName("nick")
    public String mNick;
}
