/*
 * Gson model of share text, icon and link, the texts of the second-share dialog, and mini-program
 * target fields. getOverrideLink chooses a link for each channel and falls back to mLink.
 */
package com.valsaro.xdian.xsdk.share;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.Map;

public class BxShareModel extends MineBexBaseModel {
    @SerializedName("title")
    public String mTitle;

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("icon")
    public String mIcon;

    @SerializedName("link")
    public String mLink;

    // 根据渠道，设置不同的分享连接
    @SerializedName("links")
    public Map<String, String> mShareLink;

    // 二次分享弹框标题
    @SerializedName("dialog_title")
    public String mDialogTitle;

    // 二次分享弹框描述
    @SerializedName("dialog_desc")
    public String mDialogDesc;

    // 二次分享弹框文本
    @SerializedName("dialog_tip")
    public String mDialogTip;

    @SerializedName("line_num")
    public int mLineNum;

    // 分享渠道
    @SerializedName("channel")
    public String mChannel;

    @SerializedName("miniprogram_id")
    public String mMiniprogramId;

    @SerializedName("miniprogram_path")
    public String mMiniprogramPath;

    @SerializedName("miniprogram_type")
    public int mMiniprogramType;

    /**
     * 支持按照不同渠道获取不同的分享链接
     *
     * @param channelName 渠道名字
     * @return 分享链接
     */
    public String getOverrideLink(String channelName) {
        // Example: with links {"weixin": "A"}, channelName "timeline" returns mLink. A key that is
        // present but mapped to null returns null, because only containsKey is checked.
        if (mShareLink != null && mShareLink.containsKey(channelName)) {
            return mShareLink.get(channelName);
        }
        return mLink;
    }
}
