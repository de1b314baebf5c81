/*
 * Model of one ad entry. Gson maps JSON keys onto the public fields, several of them renamed
 * through @SerializedName. Parcelable lets an instance travel through Intents by writing a fixed
 * subset of the fields in a fixed order. getBundle flattens the routing fields into string extras.
 * isAvailable decides whether the ad applies now, using login state, the begin/end window and
 * whether an app can already open an http target. A private map of analytics extras stays with the
 * Java object and is not parceled.
 */
package com.valsaro.minebex.ad;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告
 */
public class Ads extends MineBexBaseModel implements Parcelable {

    /**
     * 云控数据：广告的类型。
     */
    @Expose
    public String target = "";

    /**
     * 开始时间(unixtime,0表示无限制)
     */
    @Expose
    public long begin;

    /**
     * 结束时间(unixtime, 0表示无限制)
     */
    @Expose
    public long end;

    /**
     * 广告类型不一样
     * 传递给target 目标对应的数据
     * target = home 时为banner/专场的mid
     * target = type 时为专场tid
     * target = choice 时为商品的iid
     * target = banner 时为填充webview的链接
     * target = order 时为订单的oid
     * target = custom 时为h5自定义的target
     * target = 数据平台自定义
     */
    @Expose
    public String data;

    /**
     * 角标文字
     */
    @Expose
    public String desc;

    /**
     * 广告图片
     */
    @Expose
    public String img;

    /**
     * 广告参数json
     */
    @Expose
    public String flag;

    /**
     * When max_show_time is missing from the JSON, the initializer value Integer.MAX_VALUE stays
     * in place, because Gson builds Ads through the no-arg constructor.
     */
    @Expose
    @SerializedName("max_show_time")
    public int mMaxShowTime = Integer.MAX_VALUE;

    /**
     * type和show_type共同确定广告的大小
     * 1:收藏列表、优品闪购banner) 0:1张大图 1:4分格
     * 2：分类开团
     * 3：横向滚动两行：1：图3图+1角标），属于开团列表
     * 4：1大2小：1：充话费，2：天天福利
     * 6: 3大图，第一个用于显示赠,default待定
     * 5: 呗呗专场 1左图2右图，属于开团列表，有背景图，多加的一个字段title_img
     * 7:商品详情页
     * 8:滚动品牌
     * 9:好友圈红人活动
     * 10:呗呗银行首页低位广告
     * 11:会员中心通知广告
     * 12:三个导航按钮
     */
    @Expose
    @SerializedName("fake_type")
    public int type;

    /**
     * 广告的id
     * (可以是lid，也可以是custom跳转的page, 也可以是home的mid...)
     */
    @Expose
    public String oid;

    /**
     * 该广告商店限制
     */
    @Expose
    public int mid;

    /**
     * 对应商品id，只有商品有id参数
     * 50 51 52专享了
     */
    @Expose
    public int iid;

    /**
     * 对应专享id，只针对专场有效
     */
    @Expose
    public int sid;

    //好友圈红人id
    @Expose
    public int rid;

    /**
     * 广告排序
     */
    @Expose
    public int position;


    /**
     * 广告这大小
     */
    @Expose
    public int width;

    /**
     * Pairs with width; both are parceled as ints and stay 0 when the JSON omits them.
     */
    @Expose
    public int height;

    /**
     * 广告背景图
     */
    @Expose
    public String bg;

    /**
     * 主图标题
     */
    @Expose
    @SerializedName("main_title")
    public String mainTitle;

    /**
     * 主标题
     */
    @Expose
    public String title;

    /**
     * 主图副标题
     */
    @Expose
    @SerializedName("main_subtitle")
    public String mainSubTitle;

    /**
     * 主图
     */
    @Expose
    @SerializedName("main_img")
    public String mainImg;

    /**
     * 主图背景（图中打字时候用）
     */
    @Expose
    @SerializedName("main_bg")
    public String mainBg;

    /**
     * 受限人群 1-10
     * 0：所有用户
     * 1：陌陌蜜妈分享过（陌陌必须已安装）
     * 2：纸尿裤分享过
     * 3：优品跑腿韩限购达人
     * 4：最近3个月没有下单呗呗用户
     * 5：魔友分享过(魔友必须已安装)
     * 6：魔友攻略分享过(魔友必须已安装)
     * 7：呗呗用户，没有在呗呗发新
     * 8：游戏人群，在游戏页有浏览过
     * 9：时尚人群，在时尚页有浏览过
     * 10：呗呗人群，在分类页有浏览
     */
    @Expose
    public int login;

    /**
     * 额外的数据"title1$title2"
     */
    @Expose
    public String cat_name;

    /**
     * 关键字
     */
    @Expose
    public String source;

    /**
     * 替换上面的cat_name  \\$
     */
    @Expose
    @SerializedName("gdesc")
    public String mCategoryTitle;

    /**
     * 替换 cat_name 字段，当 "$" 数组长度大于1时
     */
    @Expose
    @SerializedName("label")
    public String mLabel;

    /**
     * Not written to the parcel, so an Ads rebuilt from a Parcel has recomInfo null.
     */
    @Expose
    @SerializedName("recom")
    public RecomInfo recomInfo;

    /**
     * 版本号
     */
    @Expose
    public String ver;

    /**
     * 埋点用的参数
     */
    @Expose
    public String cat_ids;

    /**
     * Parceled with writeIntArray and restored with createIntArray, so a null array comes back
     * null.
     */
    @Expose
    @SerializedName("rect")
    public int[] mRect;

    /**
     * 右侧展示图标url
     */
    @Expose
    @SerializedName("right_img")
    public String mRightImg;

    /**
     * type=pickup, 商品拼团信息
     * [{"requirement": "10", "success_count":0}]
     */
    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo;

    @Expose
    @SerializedName("option")
    public String mOption;

    @Expose
    @SerializedName("show_left_time")
    public int mShowLeftTime;

    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    @SerializedName("token")
    public String mToken;

    /**
     * Like recomInfo, left out of the parcel and null after a round trip.
     */
    @Expose
    @SerializedName("bg_icon")
    public AdsBgIcon mAdsBgIcon;

    //for c2c
    @Expose
    @SerializedName("imgs")
    public List<String> mC2CImgs;

    @Expose
    @SerializedName("main_tip_img")
    public String mainTipImg;

    @Expose
    @SerializedName("title_img")
    public String titleImg;

    @Expose
    @SerializedName("bg_img")
    public String mBgImg;

    @SerializedName("title_info")
    public AdTitleModel mAdTitleModel;

    /**
     * Starts as an empty list rather than null; it is not parceled, so a rebuilt instance gets a
     * fresh empty list from this initializer.
     */
    @SerializedName("ad_kids")
    public List<AdsKids> mAdsKids = new ArrayList<>();


    @SerializedName("child_ad_type")
    //子栏目热云广告子类型,ActivityDealsPickupCell
    public String mCellType;

    /**
     * JSON key "arc"; parceled as a single byte, 1 for true and 0 for false.
     */
    @Expose
    @SerializedName("arc")
    public boolean mShowMaskBanner;

    /**
     * The JSON key "type" fills this string, while the int field type reads "fake_type";
     * isAvailable treats the value "react" as always valid.
     */
    @SerializedName("type")
    public String mType;
    @Expose
    @SerializedName("main_target")
    public String mMainTarget;

    /**
     * Nested ads of the same class; parceling recurses through writeTypedList and Ads.CREATOR, so
     * each hotspot uses the same field order.
     */
    @Expose
    @SerializedName("hotspots")
    public List<Ads> mHotspots;

    @Expose
    @SerializedName("ab_test_cat")
    public int mAbTestCat;
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("subtitle")
    public String subTitle;
    @Expose
    @SerializedName("e_name")
    public String e_name;

    @SerializedName("title_color")
    public String mTitleColor;

    @SerializedName("sub_title_color")
    public String mSubTitleColor;

    /**
     * Parceled as a String array; a null array comes back null.
     */
    @Expose
    @SerializedName("time_slots")
    public String[] timeSlots;

    @Expose
    public int mAdsTYpe;

    public String mRawParams;

    /**
     * Not parceled; getBundle converts it to JSON text under "key_value".
     */
    public Map<String, String> mAdsKeyAndValue;

    @Expose
    public String page_track_data;
    @Expose
    public String item_track_data;

    /**
     * Per-instance analytics extras, filled through putExtraAnalyseInfo; they are not parceled, so
     * they are lost when the ad crosses an Intent.
     */
    private Map<String, Object> mExtraAnalyseInfos = new HashMap<>();


    public Ads() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field means
     * changing both methods the same way, or every later value is read from the wrong position.
     */
    protected Ads(Parcel in) {
        titleImg = in.readString();
        img = in.readString();
        target = in.readString();
        desc = in.readString();
        begin = in.readLong();
        end = in.readLong();
        ver = in.readString();
        login = in.readInt();
        data = in.readString();
        type = in.readInt();
        flag = in.readString();
        subTitle = in.readString();
        mainSubTitle = in.readString();
        mainImg = in.readString();
        mOption = in.readString();
        title = in.readString();
        mShowLeftTime = in.readInt();
        mStatus = in.readInt();
        mid = in.readInt();
        iid = in.readInt();
        sid = in.readInt();
        rid = in.readInt();
        oid = in.readString();
        position = in.readInt();
        bg = in.readString();
        mainTitle = in.readString();
        mainBg = in.readString();
        width = in.readInt();
        height = in.readInt();
        mBgImg = in.readString();
        mMaxShowTime = in.readInt();
        source = in.readString();
        cat_name = in.readString();
        cat_ids = in.readString();
        mRightImg = in.readString();
        mBuyingInfo = in.readString();
        mToken = in.readString();
        mC2CImgs = in.createStringArrayList();
        mType = in.readString();
        url = in.readString();
        // Restores the boolean from the byte written as 1 or 0.
        mShowMaskBanner = in.readByte() != 0;
        mMainTarget = in.readString();
        mRawParams = in.readString();
        mAdsTYpe = in.readInt();
        mRect = in.createIntArray();
        mainTipImg = in.readString();
        timeSlots = in.createStringArray();
        // Rebuilds nested hotspots through CREATOR; a null list written by writeTypedList comes
        // back as null.
        mHotspots = in.createTypedArrayList(Ads.CREATOR);
        mAbTestCat = in.readInt();
        e_name = in.readString();
        item_track_data = in.readString();
    }

    /**
     * Must stay in step with the Parcel constructor; fields not written here come back with their
     * initializer value or default.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(titleImg);
        dest.writeString(img);
        dest.writeString(target);
        dest.writeString(desc);
        dest.writeLong(begin);
        dest.writeLong(end);
        dest.writeString(ver);
        dest.writeInt(login);
        dest.writeString(data);
        dest.writeInt(type);
        dest.writeString(flag);
        dest.writeString(subTitle);
        dest.writeString(mainSubTitle);
        dest.writeString(mainImg);
        dest.writeString(mOption);
        dest.writeString(title);
        dest.writeInt(mShowLeftTime);
        dest.writeInt(mStatus);
        dest.writeInt(mid);
        dest.writeInt(iid);
        dest.writeInt(sid);
        dest.writeInt(rid);
        dest.writeString(oid);
        dest.writeInt(position);
        dest.writeString(bg);
        dest.writeString(mainTitle);
        dest.writeString(mainBg);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(mBgImg);
        dest.writeInt(mMaxShowTime);
        dest.writeString(source);
        dest.writeString(cat_name);
        dest.writeString(cat_ids);
        dest.writeString(mRightImg);
        dest.writeString(mBuyingInfo);
        dest.writeString(mToken);
        dest.writeStringList(mC2CImgs);
        dest.writeString(mType);
        dest.writeString(url);
        dest.writeByte((byte) (mShowMaskBanner ? 1 : 0));
        dest.writeString(mMainTarget);
        dest.writeString(mRawParams);
        dest.writeInt(mAdsTYpe);
        dest.writeIntArray(mRect);
        dest.writeString(mainTipImg);
        dest.writeStringArray(timeSlots);
        dest.writeTypedList(mHotspots);
        dest.writeInt(mAbTestCat);
        dest.writeString(e_name);
        dest.writeString(item_track_data);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    /**
     * Returns this so calls can be chained; a repeated key replaces the earlier value.
     */
    public Ads putExtraAnalyseInfo(String key, Object value) {
        mExtraAnalyseInfos.put(key, value);
        return this;
    }


    public Ads cleanExtraAnalyseInfos() {
        mExtraAnalyseInfos.clear();
        return this;
    }

    /**
     * Returns the instance's own map, not a copy, so changes made by callers show up in later
     * reads.
     */
    public Map getExtraAnalyseInfos() {
        return mExtraAnalyseInfos;
    }

    // 获取广告的bundle
    public Bundle getBundle() {
        // Numeric fields are turned into strings with Integer.toString, so an unset mid reads "0";
        // string fields are stored as they are, null included.
        Bundle data_ = new Bundle();
        data_.putString("target", target);
        data_.putString("desc", desc);
        data_.putString("data", data);
        data_.putString("type", Integer.toString(type));
        data_.putString("flag", flag);
        data_.putString("mid", Integer.toString(mid));
        data_.putString("iid", Integer.toString(iid));
        data_.putString("sid", Integer.toString(sid));
        data_.putString("rid", Integer.toString(rid));
        data_.putString("source", source);
        data_.putString("cat_name", cat_name);
        data_.putString("cat_ids", cat_ids);
        data_.putString("title", title);
        data_.putString("type", mType);
        data_.putString("e_name", e_name);
        data_.putString("position", Integer.toString(position));
        data_.putString("key_value", GsonUtil.toJson4(mAdsKeyAndValue));

        return data_;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only img, target, desc, begin, end, ver, login, data and type; two ads that
        // differ only in other fields count as equal.
        if (o instanceof Ads) {
            Ads ads = (Ads) o;
            return TextUtils.equals(img, ads.img) && TextUtils.equals(target, ads.target)
                    && TextUtils.equals(desc, ads.desc) && begin == ads.begin && end == ads.end
                    && TextUtils.equals(ver, ads.ver) && login == ads.login
                    && TextUtils.equals(data, ads.data) && type == ads.type;
        } else {
            return false;
        }
    }

    /**
     * Used both for Intent extras and for the nested mHotspots list.
     */
    public static final Creator<Ads> CREATOR = new Creator<Ads>() {
        @Override
        public Ads createFromParcel(Parcel in) {
            return new Ads(in);
        }

        @Override
        public Ads[] newArray(int size) {
            return new Ads[size];
        }
    };

    /**
     * 当前广告是否有效
     *
     * @return 是否有效。
     */
    public boolean isAvailable() {
        if (login == -1 && UserSession.isLoggedIn()) {
            // 当前广告为未登录用户有效，但当前用户已登录，则无效。
            return false;
        }
        // begin and end are compared against this value.
        long awardServerTime = TimeUtils.getServerTime(0L);
        // Checked only when both bounds are set. Example: with begin=100 and end=200, a value of
        // 250 gives end < 250, so the ad is invalid; a value of 150 passes. If either bound is 0,
        // the window check is skipped.
        if (begin != 0 && end != 0 && (begin > awardServerTime || end < awardServerTime)) {
            return false;
        }

        // Ads whose mType is "react" skip the http check below.
        if (!TextUtils.isEmpty(mType) && mType.equals("react")) {
            return true;
        }
        // For http targets, data is tried as a VIEW intent URI. If some installed activity can
        // handle it, the ad is treated as unavailable.
        if (target.startsWith("http") && !TextUtils.isEmpty(data)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(data));
                PackageManager pm = AppContext.getContext().getPackageManager();
                ComponentName componentName = intent.resolveActivity(pm);
                if (componentName != null) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * 快速开团
     */
    public static final String TARGET_TUAN_LIST = "tuan_list";

    /**
     * 提现
     */
    public static final String TARGET_WITHDRAW = "withdraw";

    /**
     * 呗呗福利
     */
    public static final String TARGET_COUPON = "coupon";

    /**
     * 收货地址列表
     */
    public static final String TARGET_ADDRESS = "delivery_address";

    /**
     * 订单列表, 参数装送 istab
     */
    public static final String TARGET_ORDER_LIST = "order_list";

    /**
     * 订单详情，装送参数 oid
     */
    public static final String TARGET_ORDER_DETAIL = "order_detail";

    /**
     * 账户余额
     */
    public static final String TARGET_ACCOUNT = "account";

    /**
     * 优品闪购
     */
    public static final String TARGET_SHELL = "shell";

    /**
     * 优品购
     */
    public static final String TARGET_TUAN = "tuan";

    /**
     * 购物车
     */
    public static final String TARGET_CART = "cart";

    /**
     * 购物车列表
     */
    public static final String TARGET_CART_MINE = "cart_mine";

    /**
     * 退款详情
     */
    public static final String TARGET_REFUND_DETAIL = "refund_detail";

    /**
     * 商品详情，装送参数 iid
     */
    public static final String TARGET_ITEM_DETAIL = "detail";

    /**
     * 首页
     */
    public static final String TARGET_HOME = "home";

    /**
     * 我的页面 mine
     */
    public static final String TARGET_MINE = "mine";

    /**
     * 小秘书列表页
     */
    public static final String TARGET_MESSAGE = "message";

    /**
     * Further target values of the same kind as the constants above, without their own
     * description.
     */
    public static final String TARGET_PROFILE = "profile";

    public static final String TARGET_MARTSHOW = "martshow";
    public static final String TARGET_MART_SHOW_TOMORROW = "martshow_tomorrow";
}
