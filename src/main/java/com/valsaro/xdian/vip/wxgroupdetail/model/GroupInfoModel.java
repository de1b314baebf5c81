/*
 * Group header row: name, avatar, avatar tag, member count and a list of analysis entries, each a
 * desc, value and target string.
 */
package com.valsaro.xdian.vip.wxgroupdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class GroupInfoModel extends BaseItemModel {

  @SerializedName("name") public String mName;

  @SerializedName("avatar") public String mAvatar;

  /**
   * With no SerializedName, Gson's default naming fills this only from a key spelled mGroupId;
   * otherwise code must set it.
   */
  public String mGroupId;

  @SerializedName("person_count") public String mPersonCount;

  @SerializedName("avatar_tag") public String mAvatarTag;

  @SerializedName("analyze_infos") public List<AnalyzeInfoBean> mAnalyzeInfo;

  public static class AnalyzeInfoBean extends MineBexBaseModel {

    @SerializedName("desc") public String mDesc;

    @SerializedName("value") public String mValue;

    @SerializedName("target") public String mTarget;
  }
}
