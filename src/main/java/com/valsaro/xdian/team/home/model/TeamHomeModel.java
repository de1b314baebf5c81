/*
 * Gson-mapped response of the team home request, with each field read from the JSON key named in
 * its SerializedName. It holds paging fields, a review block, shortcut icons, list rows, an invite
 * banner, sort tabs and share info. TeamHomeLoader reads mHasMore from the payload's mData and
 * passes that payload on to TeamDataCallback. The nested classes model the JSON objects inside the
 * response.
 */
package com.valsaro.xdian.team.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.xdian.team.common.base.BaseItemModel;
import com.valsaro.xdian.team.common.base.TeamBaseModel;
import com.valsaro.xdian.xsdk.share.BxShareModel;

import java.util.List;

public class TeamHomeModel extends TeamBaseModel<TeamHomeModel> {
  /**
   * The invite banner reuses the row shape of ListBean.
   */
  @SerializedName("invite_banner")
  public              ListBean                mInvite;
  @SerializedName("page")
  public              int                     mPage;
  @SerializedName("page_size")
  public              int                     mPageSize;
  @SerializedName("count")
  public              int                     mCount;
  /**
   * After each successful load, TeamHomeLoader copies this value into the flag returned by
   * isHasMore.
   */
  @SerializedName("has_more")
  public              boolean                 mHasMore;
  @SerializedName("review_info")
  public              ReviewInfoBean          mReviewInfo;
  @SerializedName("icon_shotcuts")
  public              List<IconShotcutsBean>  mIconShotcuts;
  @SerializedName("list")
  public              List<ListBean>          mList;

  @SerializedName("tabs_info")
  public              List<TabsInfoBean>      mTabsInfo;
  @SerializedName("share_info")
  public              BxShareModel            mBxShareInfo;

  /**
   * SALE_NUM and TEAM_NUM are order-name strings. ORDER_ASC and ORDER_DESC match the values
   * defined in TeamHomeLoader and are the two orders HomeTabInfoPair toggles between.
   */
  public static class TabsInfoBean extends MineBexBaseModel{
    public static final String SALE_NUM = "sale_num";
    public static final String TEAM_NUM = "team_num";

    public static final String ORDER_ASC = "asc";
    public static final String ORDER_DESC = "desc";

    @SerializedName("text")
    public String mText;
    @SerializedName("order_name")
    public String mOrderName;
  }

  public static class ReviewInfoBean extends MineBexBaseModel {

    @SerializedName("icon")
    public String mIcon;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("count")
    public int mCount;
    @SerializedName("target_text")
    public String mTargetText;
    @SerializedName("target")
    public String mTarget;
  }

  public static class IconShotcutsBean extends MineBexBaseModel {

    @SerializedName("icon")
    public String mIcon;
    @SerializedName("name")
    public String mName;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("type")
    public String mType;
    @SerializedName("share_info")
    public BxShareModel mBxShareInfo;
  }

  /**
   * List rows extend BaseItemModel, while the other nested beans extend MineBexBaseModel.
   */
  public static class ListBean extends BaseItemModel {

    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("nick")
    public String mNick;
    @SerializedName("img_tag")
    public String mImgTag;
    @SerializedName("desc")
    public String mDesc;
    @SerializedName("desc_right")
    public String mDescRight;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("title")
    public String mTitle;
  }
}
