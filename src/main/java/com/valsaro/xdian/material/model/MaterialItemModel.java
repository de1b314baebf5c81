/*
 * Gson-mapped material entry holding the item id, poster info, price, and the text and images that
 * MaterialShareHelper saves and shares.
 */
package com.valsaro.xdian.material.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.xdian.xsdk.model.BaseItemModel;

import java.util.List;

public class MaterialItemModel extends BaseItemModel {

    @SerializedName("iid")
    public String iid;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("nick")
    public String nick;

    @SerializedName("price")
    public int price;

    /**
     * Passed to SaveImageTask as the QR code content.
     */
    @SerializedName("share_words")
    public String shareWords;

    @SerializedName("share_num")
    public String shareNum;

    @SerializedName("share_imgs")
    public List<String> shareImgs;

    @SerializedName("prefix")
    public String cmsPrefix;

    /**
     * Boxed, so it stays null when the key is missing.
     */
    @SerializedName("settle_cms")
    public Integer settleCms;

}
