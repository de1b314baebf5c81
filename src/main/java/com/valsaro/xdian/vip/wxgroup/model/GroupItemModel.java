/*
 * Holds one group row parsed from the response. Gson fills each field from the key named in its
 * annotation, and a key absent from the response leaves its field null.
 */
package com.valsaro.xdian.vip.wxgroup.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 微信群item
 */
public class GroupItemModel extends MineBexBaseModel {

    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("avatar_tag")
    public String mAvatarTag;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("group_id")
    public String mGroupId;
    @SerializedName("desc")
    public String mDesc;
    /**
     * The person count arrives as display text, not a number, so it is shown as sent.
     */
    @SerializedName("person_count_desc")
    public String mPersonCount;
    @SerializedName("target")
    public String mTarget;
}
