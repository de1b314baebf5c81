/*
 * Gson model of one product detail page response; most fields are filled from the JSON keys named
 * by @SerializedName, and a few are client-only flags. The price helpers resolve a SKU stock
 * through mSKU and format its value with DisplayUtils. That stock is the minimum-price one by
 * default, or the one stored by setShowingPriceSkuStock. Thumbnails are built lazily from
 * mCarouselArea.rawThumbnail, sorted by vid with the current mVid moved first, and cached until
 * clearThumbnail. Nested static classes model image banners, inserted template cells, sale notices
 * and platform promise sections.
 */
package com.valsaro.xdian.pdtdetail.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.pdtdetail.promotion.data.PromotionsModel;
import com.valsaro.xdian.pdtdetail.recommend.PdtRecommendModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ItemDetail extends MineBexBaseModel {

    /**
     * Starting value of mUserVipLevel, so code can tell an unset level apart from any real one.
     */
    public static final int USER_VIP_LEVEL_NOT_INITIATED = -1;

    @SerializedName("brand_id")
    public String brand_id;

    @SerializedName("brand_detail")
    public BrandDetail mBrandDetail;

    @SerializedName("detail_html")
    public PdtHtml mDetailHtml;

    // 限制购买
    @SerializedName("limit_num")
    public int mLimitNum;

    @SerializedName("shop_area")
    public ShopDetail mShopDetail;

    @SerializedName("recommend_best_selling")
    public PdtRecommendModel bestSellingRecommend;

    public boolean mIsProxied;

    @Expose(serialize = false)
    public boolean donotdAddToCart;

    @Expose(serialize = false)
    public int addCartNum;

    @Expose(serialize = false)
    public String groupCode;

    @Expose
    public String brand;

    @Expose
    public String logo;

    @Expose
    @SerializedName("sku_area")
    public SKU.SKUInfo mSKU;

    @Expose
    @SerializedName("carousel_area")
    public PdtDetailCarouselArea mCarouselArea;

    /**
     * The activity window is kept as raw longs from gmt_begin and gmt_end; this class does no unit
     * conversion on them.
     */
    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;

    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;

    @Expose
    @SerializedName("hidden_time")
    public boolean mHiddenTime;

    @Expose
    @SerializedName("pay_direct")
    public boolean mPayDirect;

    @Expose
    @SerializedName("rate_count")
    public int mRateCount;

    @Expose
    @SerializedName("sale_total_num")
    public int mSaleTotalNumber;

    /**
     * Item-level prices, used by getMinPrice and getMinOriginPrice only when mSKU yields no
     * minimum-price stock; both are passed to DisplayUtils.formatPrice with 100 as the second
     * argument.
     */
    @Expose
    @SerializedName("origin_price")
    public int mPriceOrig;

    @Expose
    @SerializedName("price")
    public int mPrice;

    //活动折扣
    @Expose
    @SerializedName("discount")
    public int mDiscount;

    @Expose
    public long local_block_interval;

    // 预售信息
    @Expose
    @SerializedName("presell_info")
    public PreSellInfo mPreSeInfo;

    @Expose
    @SerializedName("status")
    public int mStatus;

    public static final int MALL_TYPE_QUANER = 1;
    //商品类型
    @SerializedName("mall_type")
    public int mMallType;

    //活动ID
    @SerializedName("activity_id")
    public int mActivityId;

    /**
     * An item counts as presell whenever its JSON carried a presell_info object; the contents of
     * that object are not checked.
     */
    public boolean isPresellItem() {
        return mPreSeInfo != null;
    }

    // 用户vip等级
    public int mUserVipLevel = USER_VIP_LEVEL_NOT_INITIATED;

    @Expose
    @SerializedName("product_sizes")
    public List<SizeItem> mProductSize;

    /**
     * True only when mEventType is exactly "oversea"; a null event type gives false.
     */
    public boolean isOversea() {
        return ("oversea".equals(mEventType) && (mEventType != null));
    }

    // 尺码表
    @Expose
    @SerializedName("product_size_detail_url")
    public String mProductSizeUrl;

    @Expose
    @SerializedName("toast_area")
    public SaleInfos mSaleInfos;

    @Expose
    @SerializedName("ask_area")
    public QuestionAnswer mQuestion;

    @Expose
    @SerializedName("img_banners")
    public List<ImageBanner> mImageBanners;

    @Expose
    @SerializedName("autumn_area")
    public List<AutumnCellData> mAutumnCellDatas;

    /**
     * Template cell inserted into the page. mTemplateData stays as whatever Gson builds for
     * untyped JSON (maps, lists or primitives), and mTemplateName starts empty rather than null
     * when the key is absent.
     */
    public static class AutumnCellData extends MineBexBaseModel {
        @SerializedName("insert_type")
        public String mInsertType;
        @SerializedName("template_name")
        public String mTemplateName = "";
        @SerializedName("template_key")
        public String mTemplateKey;
        @SerializedName("position")
        public String mPosition;
        @SerializedName("template_data")
        public Object mTemplateData;

        public static String TYPE_BEFORE = "before";
        public static String TYPE_AFTER = "after";
    }

    /**
     * Footer bar sections, keyed by the keys of the JSON object.
     */
    @Expose
    @SerializedName("footer_bar_area")
    public Map<String, PdtDetailFootBarArea> mFootBarAreaMap;

    public boolean mIsEarnCashItem = false;
    public String mEarnCashPrefix = "赚";
    public List<String> mAutumnConfig = new ArrayList<>();

    //VID
    public long mVid;


    /**
     * Image inserted at mPosition and placed by comparing mInsertType with TYPE_BEFORE or
     * TYPE_AFTER; its time window uses ints, unlike the long gmt fields of ItemDetail.
     */
    public static class ImageBanner extends MineBexBaseModel {
        //插入的位置
        @SerializedName("position")
        public String mPosition;
        //图片链接
        @SerializedName("img")
        public String mImageUrl;
        //目标地址
        @SerializedName("target")
        public String mTarget;
        //图片宽度
        @SerializedName("width")
        public int mWidth;
        //图片高度
        @SerializedName("height")
        public int mHeight;
        //插入类型，before或者after
        @SerializedName("insert_type")
        public String mInsertType;
        //开始时间
        @SerializedName("gmt_begin")
        public int mGmtBegin;
        //结束时间
        @SerializedName("gmt_end")
        public int mGmtEnd;

        public static String TYPE_BEFORE = "before";
        public static String TYPE_AFTER = "after";
    }


    @Expose
    @SerializedName("mj_promotion")
    public String mManJianPromotion;

    @Expose
    @SerializedName("promotion_area")
    public List<PromotionsModel> promotions;

    @Expose
    @SerializedName("event_id")
    public int mEId;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @SerializedName("top_title_area")


    public PdtTopTitle mPdtTopTitle;

    @SerializedName("notify_info")
    public NotifyInfo mNotifyInfo;

    @SerializedName("newer_message")
    public NewerMessage newerMessage;

    /**
     * Raw section_config value as a list of string lists; this class does not interpret it.
     */
    @SerializedName("section_config")
    public List<List<String>> sessionConfig;

    //商品id
    @Expose
    @SerializedName("iid")
    public long mId;

    //商品sku id
    @Expose(serialize = false)
    public long skuId;

    @Expose
    @SerializedName("product_id")
    public int pId;

    //商品国旗
    @Expose
    @SerializedName("country_icon")
    public String mCountryIcon;

    //商品产地
    @Expose
    @SerializedName("country_name")
    public String mCountryName;

    //进货数量
    @Expose
    @SerializedName("agent_stock_area")
    public PdtDetailAgentStockArea mPdtDetailAgentStockArea;

    @Expose
    @SerializedName("price_area")
    public PdtDetailPriceArea mPriceArea;

    @Expose
    @SerializedName("title_area")
    public PdtDetailTitleArea mTitleArea;

    @Expose
    @SerializedName("top_right_more_area")
    public PdtDetailTopTitleMenuArea mTopTitleMenuArea;

    @Expose
    @SerializedName("seller_uid")
    public String mSellerUid;

    @SerializedName("seller_jump_target")
    public String mSellerJumpTarget;

    @SerializedName("seller_jump_text")
    public String mSellerJumpText;

    /**
     * 跨境购
     */
    @SerializedName("oversea_ship_tax_area")
    public PdtOverseaInfo mOverseaInfo;

    /**
     * 平台保证详情
     */
    @Expose
    @SerializedName("platform_promises_area")
    public PlatformPromisesArea mPlatformPromisesArea;

    /*预计到货时间*/
    @SerializedName("send_time")
    public String mSendTime;

    /**
     * Returns mTitleArea whatever version is passed; the argument is never read.
     */
    public PdtDetailTitleArea getTitleArea(String version) {
        return mTitleArea;
    }

    /**
     * Works like getTitleArea: version is ignored and mPriceArea is returned.
     */
    public PdtDetailPriceArea getPriceArea(String version) {
        return mPriceArea;
    }

    @SerializedName("im_router")
    public String imRouter; //IM入口

    public static class NewerMessage {
        @SerializedName("message")
        public String message;
        @SerializedName("sub_message")
        public String subMessage;
        @SerializedName("target")
        public String target;
    }

    /**
     * Sale notice carousel data. The interval field holds up to three comma-separated whole
     * numbers of seconds, and each of the three getters below reads one of them with its own
     * default.
     */
    public static class SaleInfos extends MineBexBaseModel {
        public String interval;
        public List<SaleNotice> infos;

        /**
         * Takes the first number times 1000 as milliseconds, so "2,6,4" gives 2000. A null or
         * empty interval keeps the 1000 default, and so does a first part that Integer.parseInt
         * rejects, such as " 2" with a space, because the exception is swallowed before any
         * assignment.
         */
        public int getFirstInterval() {
            int firstInt = 1000;
            try {
                if (!TextUtils.isEmpty(interval)) {
                    String[] array = interval.split(",");
                    if (array != null && array.length > 0) {
                        firstInt = Integer.parseInt(array[0]) * 1000;
                    }
                }
            } catch (Exception e) {
            }
            return firstInt;
        }

        /**
         * Second number times 1000, so "2,6,4" gives 6000; with fewer than two parts, or when
         * parsing fails, it stays at 5000.
         */
        public int getDisplayTime() {
            int displayTime = 5 * 1000;
            try {
                if (!TextUtils.isEmpty(interval)) {
                    String[] array = interval.split(",");
                    if (array != null && array.length > 1) {
                        displayTime = Integer.parseInt(array[1]) * 1000;
                    }
                }
            } catch (Exception e) {
            }
            return displayTime;
        }

        /**
         * Third number times 1000, so "2,6,4" gives 4000, and otherwise 3000; a bad earlier part
         * does not matter, since only array[2] is parsed.
         */
        public int getDisplayInterval() {
            int displayInterval = 3 * 1000;
            try {
                if (!TextUtils.isEmpty(interval)) {
                    String[] array = interval.split(",");
                    if (array != null && array.length > 2) {
                        displayInterval = Integer.parseInt(array[2]) * 1000;
                    }
                }
            } catch (Exception e) {
            }
            return displayInterval;
        }
    }


    public static class SaleNotice extends MineBexBaseModel {
        @SerializedName("sell_title")
        public String title;  // 公告item标题
        public String avatar; // 公告item头像
        public boolean jump; // 点击公告item跳转标志
        @SerializedName("presell_title")
        public String presellTitle;  // 公告item标题 预售
    }

    /**
     * Built lazily by getThumbnails and reset by clearThumbnail. addThumbnail can also create it,
     * and then the next getThumbnails call does not read the carousel.
     */
    private List<Thumbnail> mThumbnail;
    /**
     * SKU stock whose price is on display; null means nothing has been chosen yet, and
     * getShowingPriceSkuStock then fills in the minimum-price stock.
     */
    private SKU.SKUStock mShowingPriceSkuStock;

    /**
     * Defaults to true, so it stays true when the JSON omits has_promotion.
     */
    @Expose
    public boolean has_promotion = true;

    public boolean mCanPreAddCart = false;

    /**
     * Formats the price of the minimum-price stock, or mPrice when mSKU is null or has no such
     * stock.
     */
    public String getMinPrice() {
        SKU.SKUStock stock = getMinPriceStock();
        return stock != null ? DisplayUtils.formatPrice(stock.price, 100) : DisplayUtils.formatPrice(mPrice, 100);
    }

    /**
     * Origin-price version of getMinPrice; it draws from the same stock, so both values belong to
     * one SKU.
     */
    public String getMinOriginPrice() {
        SKU.SKUStock stock = getMinPriceStock();
        return stock != null ? DisplayUtils.formatPrice(stock.originPrice, 100) : DisplayUtils.formatPrice(mPriceOrig, 100);
    }

    /**
     * Returns null when mSKU is absent instead of throwing.
     */
    public SKU.SKUStock getMinPriceStock() {
        return mSKU == null ? null : mSKU.getMinPriceStock();
    }

    @Deprecated
    public boolean isTravel() {
        // TextUtils.equals accepts a null mEventType and then returns false.
        return TextUtils.equals("travel", mEventType);
    }

    /**
     * Passing null clears the choice, so the next getShowingPriceSkuStock call falls back to the
     * minimum-price stock again.
     */
    public void setShowingPriceSkuStock(SKU.SKUStock mShowingPriceSkuStock) {
        this.mShowingPriceSkuStock = mShowingPriceSkuStock;
    }

    // 未选择时默认使用最低价的sku
    public SKU.SKUStock getShowingPriceSkuStock() {
        // Caches the minimum-price stock on first use. Unlike getMinPriceStock, this reads mSKU
        // directly, so mSKU must be set before calling.
        if (mShowingPriceSkuStock == null) {
            mShowingPriceSkuStock = mSKU.getMinPriceStock();
        }
        return mShowingPriceSkuStock;
    }

    /**
     * Reads earnCash from the chosen stock, or from the minimum-price stock without caching it, so
     * mShowingPriceSkuStock is never changed here.
     */
    public String getSelectSKUEarnPrice() {
        int earnPrice = 0;
        if (mShowingPriceSkuStock != null) {
            earnPrice = mShowingPriceSkuStock.earnCash;
        } else {
            SKU.SKUStock stock = mSKU.getMinPriceStock();
            if (stock != null) {
                earnPrice = stock.earnCash;
            }
        }
        // Zero or negative earnings give an empty string rather than a formatted zero; for
        // example, earnCash 250 is passed on as formatPrice(250, 100).
        return earnPrice > 0 ? DisplayUtils.formatPrice(earnPrice, 100) : "";
    }

    /**
     * Builds the list once from mCarouselArea.rawThumbnail, whose keys are vids as text and whose
     * values are image URLs, then returns the same cached list on later calls.
     */
    public List<Thumbnail> getThumbnails() {
        if (mThumbnail == null) {
            // mCarouselArea must be non-null whenever the cache is empty; a missing or empty image
            // map gives an empty list, not null.
            if (mCarouselArea.rawThumbnail == null || mCarouselArea.rawThumbnail.isEmpty()) {
                mThumbnail = new ArrayList<Thumbnail>();
            } else {
                mThumbnail = new ArrayList<Thumbnail>(mCarouselArea.rawThumbnail.size());
                if (mCarouselArea.rawThumbnail != null && !mCarouselArea.rawThumbnail.isEmpty()) {
                    synchronized (mThumbnail) {
                        for (Map.Entry<String, String> entry : mCarouselArea.rawThumbnail.entrySet()) {
                            Thumbnail t = new Thumbnail();
                            try {
                                // Keys that are not whole numbers, such as "a1", are skipped
                                // entirely rather than added with vid 0.
                                t.vid = Long.valueOf(entry.getKey());
                            } catch (NumberFormatException e) {
                                continue;
                            }
                            t.url = entry.getValue();
                            t.imageUrl = entry.getValue();
                            mThumbnail.add(t);
                        }
                    }
                    ascSort(mThumbnail);
                }
            }
        }

        return mThumbnail;
    }

    /**
     * Sorts by vid ascending, then moves the entry matching mVid to index 0. For example, vids 30,
     * 10, 20 with mVid 20 sort to 10, 20, 30 and end as 20, 10, 30; with no match, the sorted
     * order stays.
     */
    private void ascSort(List<Thumbnail> thumbnails) {
        Collections.sort(thumbnails, new Comparator<Thumbnail>() {
            @Override
            public int compare(Thumbnail lhs, Thumbnail rhs) {
                // Uses direct comparison rather than subtraction, so long vids that are far apart
                // cannot overflow an int result.
                if (lhs.vid<rhs.vid) {
                    return -1;
                } else if (lhs.vid == rhs.vid) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        // 当前vid对应的图片移到首位
        for (Thumbnail t : thumbnails) {
            if (t.vid == mVid) {
                // Removing inside the for-each works only because the loop breaks right after;
                // going on would make the iterator throw ConcurrentModificationException.
                thumbnails.remove(t);
                thumbnails.add(0, t);
                break;
            }
        }
    }

    /**
     * Drops the cache so the next getThumbnails call rebuilds it from the carousel; clearing first
     * also empties the list for any caller still holding it.
     */
    public void clearThumbnail() {
        if (mThumbnail != null) {
            mThumbnail.clear();
            mThumbnail = null;
        }
    }

    /**
     * Appends a URL-only thumbnail with vid 0 and a null imageUrl, creating the cache if needed;
     * that cache then stops the carousel rebuild until clearThumbnail is called.
     */
    public void addThumbnail(String url) {
        if (mThumbnail == null) {
            mThumbnail = new ArrayList<>();
        }
        Thumbnail t = new Thumbnail();
        t.url = url;
        mThumbnail.add(t);
    }

    /**
     * Parcelable image entry: vid and url cross process boundaries, but imageUrl does not and is
     * null after unparceling.
     */
    public static class Thumbnail implements Parcelable {

        public long vid;
        public String url;

        public String imageUrl;

        public Thumbnail() {

        }

        public static final Creator<Thumbnail> CREATOR = new Creator() {
            @Override
            public Thumbnail createFromParcel(Parcel source) {
                return readThumbnail(source);
            }

            @Override
            public Thumbnail[] newArray(int size) {
                return newThumbnailArray(size);
            }

            public Thumbnail readThumbnail(Parcel parcel) {
                Thumbnail thumbnail = new Thumbnail();
                // Reads in the same order writeToParcel writes: vid, then url.
                thumbnail.vid = parcel.readLong();
                thumbnail.url = parcel.readString();
                return thumbnail;
            }

            public Thumbnail[] newThumbnailArray(int size) {
                // Negative sizes are clamped to an empty array instead of throwing.
                return new Thumbnail[size > 0 ? size : 0];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(vid);
            dest.writeString(url);
        }

    }


    /**
     * Promise badges together with their detail tips; DEFAULT_SHOW_LIMIT is not read inside this
     * class.
     */
    public static class PlatformPromisesArea extends MineBexBaseModel {
        @SerializedName("platform_promises")
        public List<PlatformPromise> mPlatformPromises;
        @SerializedName("platform_promises_detail")
        public List<PlatformPromiseTip> mPromisesTips;

        public static final int DEFAULT_SHOW_LIMIT = 4;
    }


    //平台保证提示信息
    public static class PlatformPromiseTip extends MineBexBaseModel {

        public String desc;
        public String icon;
        public String text;

    }

    //平台保证基础信息
    public static class PlatformPromise extends MineBexBaseModel {
        @SerializedName("icon")
        public String icon;
        @SerializedName("text")
        public String text;
        @SerializedName("target")
        public String target;
    }

}
