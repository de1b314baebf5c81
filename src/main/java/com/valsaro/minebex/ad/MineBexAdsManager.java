/*
 * Keeps one process-wide, in-memory set of advertisement lists keyed by AdsType, fetched from the
 * ads endpoint on executor threads and filtered before callers see them. Callers use getAds or
 * getAdsForKey, which read the in-memory MineBexAds through reflection, fall back to persisted or
 * built-in defaults, and start a background AdsLoadTask whenever a type's expiry has passed. Each
 * load result is applied on the main thread by storeAds, which copies fields into the shared data
 * and records expiry seconds, after which postAdsEvent tells EventBus subscribers to read the
 * lists again. Enum constant names must equal the field names in MineBexAds, because every lookup
 * and copy resolves the field by that name.
 */
package com.valsaro.minebex.ad;

import android.app.Application;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.minebex.common.analyse.Analytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.valsaro.minebex.ApiConstants;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.config.HBConfigManager;
import com.valsaro.minebex.core.BundleRouter;
import com.valsaro.minebex.core.ExecutorManager;
import com.valsaro.minebex.cache.FileDeleter;
import com.valsaro.minebex.d.KeyValueStore;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.TimeUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class MineBexAdsManager {

    /**
     * Application used as the preference context by the top-bar banner path; it is taken once when
     * the singleton is built.
     */
    private Application application = AppContext.getApplication();


    /**
     * 广告类型
     */
    public static enum AdsType {
        /**
         * Each constant's name doubles as the MineBexAds field name and as part of the persisted
         * cache key, so renaming one breaks reflection lookups. Constants without an argument
         * report their ordinal as the server id, and explicit ids such as 24 or 666 override it.
         */
        All, Loop, Splash, ShortCutIcon, ShortCutPromotion, MartShowHeader, MartShowPrimary, MartShowSimple, MartShowCated, Cart, TuanToday, TuanTomorrow,
        PaySuccess, LastMartShow, TuanShortCutPromotion, TradeShow, OrderShipping, OrderUnrate, AfterSalesShow,
        ShortCutActivity, TopBarAds, BottomTabAds, PopoupAds, MartshowTomorrowAds, Oversea(24), OverseaTomorrow(25), DiscoverBestAds, Rating, MartShowPoster, WithdrawBanners,
        OverseaPosterBanners(30), UserInviteBanner, BalanceBanners, AccountBanners, AccountUserInviteBanners, AccountMiddleBanners, HomeHtmlAds,
        OverseaBelowPromotion, C2CAds, C2CShortCuts, C2CAccountBanners, C2CDownloadBanners, C2CBottomPopupAds, MartShowInsertSquares,
        MartshowHeaderBanners, OverSeaAds(45), OverSeaPromotionBanners(46),
        C2CDiscoveryShortcuts, C2CProductCatShortcuts, C2CMineAds, C2CMineShortcuts,
        MartShowCategoryAds, MartShowCatInsertBanners, MartShowHeaderTwoSquares, MartShowHeaderThreeSquares,
        MartgroupHeaderBanners, C2CFeaturedMarketBanners, C2CFeedDetailBanners, mPromotionProShortCuts, mPromotionLoopShortCuts,
        OverseaTopBanners, OverseaPromotionShortcuts, OverseaPromotionTwoBanners(62), mNewMartArrivalBanner(63), mNewMartArrivalActivity(64),
        mNewMartArrivalPromotionCat(65), mNewMartArrivalCatShow(66), C2CDiscoveryAdsBanners(67), C2CDiscoveryPromotionBanners(68),
        C2CDiscoveryHeadlinesBanners(69), UserCommonFunction(70), TuanInsertSquares(71),
        OverseaShangouTopBanners(72), OverseaThemeTopBanners(73), UserCommonFunctionTwoShortcuts(74),
        C2CCategoryBanners(75), C2CCategoryShortcuts(76), C2CHomepageNewFeaturedMarketShortCuts(77),
        C2CHomepageActivityShortCuts(78), C2CHomepageSlideShortCuts(79), C2CHotTabShortCuts(80),
        TuanInsertOneSquares, TuanInsertTwoSquares,
        UserCommonFunctionThreeShortcuts(83), HongrenTopThreeShortcuts(84), HongrenFourModuleShortcuts(85),
        TuanLastBuyBanners(86), TuanLargeBanners(87), TuanBigBrandBanners(88),
        OverseaCatBanners(90), TopPromotionBanners(91), RNTopBanners(92), RNOverseaBanners(93), OverseaActivityBanners(94),
        OverseaActivityShortcuts(95), OverseaCatAds(96), MartGoodsGroupMilkpowderBabywearBanners(112),
        MartShowCatAds(98), MartShowCatIconShortcuts(99), MartShowCatFourShortcuts(100), MartShowCatThreePromotionShortcuts(101),
        MartShowCatFourPromotionShortcuts(102), MartShowCatFivePromotionShortcuts(103), MartShowCatSevenThreePromotionShortcuts(104),
        MartShowCatTwoSquares(105), MartShowCatHeaderTwoSquares(106), MartShowCatFourSquares(107),
        MartShowCatHotactOneSquares(108), MartShowCatHotactTwoSquares(109), MartShowCatHotactThreeSquares(110), martshowCatHotactBanners(111),
        C2CCategoryIcons(113), RedemptionWeeklyWordShortcuts(114), RedemptionWeeklyImgShortcuts(115),
        RedemptionNewWordShortcuts(116), RedemptionPersonWordShortcuts(117), RedemptionItemWordShortcuts(118), RedemptionPersonImgShortcuts(119),
        RedemptionPersonpageHeaders(120), C2CHomeTwoShortCut(121), C2CHomeCategoryServalShortcuts(122),
        MartShowCatSevenFourPromotionShortcuts(123), OverseaEssenceThreePromotionShortcuts(125), MartShowWomanDressNas(126),
        AppCtcHomeFloatAdsTwoSquares(129), CtcRankingStrategyAdsThreeSquares(130), HomeHotspotAds(666),
        CtcShakeTopAds(164), CtcShakeMainAds(165), CtcShakeBottomAds(166), CtcShakeActivityAds(167), OverseaHotCateTopBanners(169), OverseaHotCateDailyPromotions(171),
        OverseaHotCateBulletins(173), OverseaHotCateCoopBrands(175), OverseaHotCateCoupons(177), MinePagePopupAds(180), MessageCenterHeaderBanners(181),
        NewSettingsBanners(182), MartGoodsTuanThreeBanners(183), OverseaCategoryShortcuts(187), OverSeaDailyProducts(188), OverseaCategoryNewShortcuts(192),
        MartgoodsGroupMilkBanners(202), tuanLimitHotAds(207), tuanLimitNightHotAds(372), martGroupHotAds(208), MartShowGoodsMix(211), HomeHeadLinesBanners(215),
        martgoodsBargainBannerMiddle(223), martgoodsBargainHotAds(224), MartShowNewMemberShop(226), MyTopBanners(234), MartShowCatItemAds(235), MartShowCatHotcatTwoSquaresButtom(279),
        MartshowMiddleBanners(342), PaySuccessAds(345), MartshowFoodCategoryWord(352), MartShowFirstPageHotSpotAds(351), MartshowDailyInfoAds(354),
        RegisterAds(398), ShippingAds(403), MartShowNewFoodTwoSquares(409), BigPromotionAdShortcuts(422), MartShowFiveShortcut(423), MartShowShortCutV57(439),
        MSTopCapsule(541), MSHomeLoop(570), MSHomeHotAreaBelowFloor(575),
        MSHomeFloor(576), FightSuccessPopAds(580), PaySuccessPopAds(581),
        MS587(587), MartShowIndexPageAds(-1), OldNewPopAds(592), AppRecommendations(604), DiscoveryBuyHomePopAds(610),
        MartShowCapsuleProductAds(621), MsIconAds(625), MsSecKillAds(626), MsHomeLoopAds(653),MsSuspensionIconAds(647);
        /**
         * -1 is the sentinel for no explicit id, so a constant declared with -1, such as
         * MartShowIndexPageAds, ends up reporting its ordinal just like an unnumbered one.
         */
        private int mId = -1;

        AdsType() {
        }

        /**
         * Sets the server-side ad slot id, which is sent in the ad_id request parameter.
         */
        AdsType(int id) {
            mId = id;
        }

        /**
         * 取AdsType的id，未指定时使用序号
         */
        public int getId() {
            // Example: Splash has no argument and ordinal 2, so it returns 2. HomeHotspotAds(666)
            // returns 666 even though its ordinal is far lower.
            if (mId != -1) return mId;
            return ordinal();
        }
    }

    /**
     * Created lazily on the first getInstance call and then reused, so the cached adsData and
     * expireTimes live as long as the process.
     */
    private static MineBexAdsManager instance;

    /**
     * 全量刷新时不记录过期时间的广告类型
     */
    public static final AdsType[] overseaAdsTypes = new AdsType[]{AdsType.C2CCategoryBanners,
            AdsType.C2CCategoryShortcuts, AdsType.OverseaActivityBanners, AdsType.OverseaCatAds,
            AdsType.OverseaActivityShortcuts, AdsType.HomeHotspotAds, AdsType.OverSeaDailyProducts, AdsType.OverseaCategoryShortcuts,
            AdsType.OverseaCategoryNewShortcuts};


    /**
     * Private so the only instance comes from getInstance.
     */
    private MineBexAdsManager() {
    }

    public static MineBexAdsManager getInstance() {
        // There is no locking here; the null check is the only guard before construction.
        if (instance == null) {
            instance = new MineBexAdsManager();
        }
        return instance;
    }

    /**
     * 刷新全量广告信息
     */
    public void refreshAllAds() {
        // A full refresh replaces all in-memory data when it succeeds. Observers of every concrete
        // type are then notified through postAdsEvent.
        requestAds(AdsType.All);
    }

    /**
     * 内存中的广告是否仍在有效期内
     */
    private synchronized boolean isCacheValid(AdsType type) {
        // Expiry values are epoch seconds. Example: stored at 1000 with a configured lifetime of
        // 300 gives 1300, so the cache counts as valid while the current second is below 1300. A
        // type with no entry is always treated as expired.
        if (expireTimes.get(type) == null) {
            return false;
        }
        return expireTimes.get(type) > System.currentTimeMillis() / 1000;
    }

    /**
     * Types outside loadableAdsTypes are always requested. Loadable ones are skipped only while
     * loadingIndexPage is true, because the index-page request fetches them together. Each request
     * runs on the shared executor, and the result is applied on the main thread.
     */
    private void requestAds(AdsType type) {
        if (!isLoadableType(type) || !loadingIndexPage) {
            new AdsLoadTask().executeOnExecutor(ExecutorManager.getExecutor(), type);
        }
    }

    /**
     * A linear membership test against loadableAdsTypes, compared by identity.
     */
    private boolean isLoadableType(AdsType type) {
        boolean loadSingle = false;
        for (AdsType t : loadableAdsTypes) {
            if (t == type) {
                loadSingle = true;
                break;
            }
        }
        return loadSingle;
    }

    /**
     * Reads the JSON string persisted under "ads_manager_ads_type_" plus the enum name, parses it
     * as a whole MineBexAds, and picks the public field that has the type's name.
     */
    private List<Ads> readCachedAds(AdsType type, String className) {
        List<Ads> result = null;
        String jsonDataCache = KeyValueStore.get(AppContext.getContext(), "ads_manager_ads_type_" + type);
        if (!TextUtils.isEmpty(jsonDataCache)) {
            try {
                MineBexAds ads = GsonUtil.fromJsonSafe(jsonDataCache, MineBexAds.class);
                Field field = MineBexAds.class.getField(type.toString());
                // For these four types the field holds a map from class key to list, so the
                // className argument selects the list. Every other type is read as a plain list.
                if (AdsType.MartShowCated == type || AdsType.MartshowHeaderBanners == type ||
                        AdsType.MartShowCategoryAds == type || AdsType.MartShowCatInsertBanners == type) {
                    HashMap<String, List<Ads>> watchClassMap = (HashMap<String, List<Ads>>) field.get(ads);
                    if (watchClassMap != null) {
                        result = watchClassMap.get(className);
                    }
                } else {
                    result = (List<Ads>) field.get(ads);
                }

            } catch (Exception e) {
                // Any parse or reflection failure is swallowed, and the method returns null, which
                // callers treat as no cached ads.
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 内存中没有广告时使用的默认内容
     */
    private List<Ads> getDefaultAds(AdsType type, String className) {

        // ShortCutIcon and MartShowShortCutV57 always return the built-in list. Loop,
        // TuanShortCutPromotion, mPromotionProShortCuts and mPromotionLoopShortCuts try the
        // persisted copy first and use the built-in list only when that is null or empty. Every
        // other type gets null.
        List<Ads> ads = null;
        try {
            if (AdsType.ShortCutIcon == type) {
                ads = (List<Ads>) GsonUtil.fromJsonType(" [{\"img\":\"http://b2.cdn.example/upload/hmp/1704/12/06045593230311_180x144.png\",\"target\":\"http://m.shop.example/n/buy/index.html\",\"title\":\"买啥\",\"desc\":\"买啥\"},{\"img\":\"http://h0.cdn.example/images/201724/d46cb8105ccae963_180x144.png\",\"target\":\"https://m.shop.example/n/idle/home.html\",\"title\":\"闲置\",\"desc\":\"闲置\"},{\"img\":\"http://b2.cdn.example/upload/hmp/1704/12/06228830600311_180x144.png\",\"target\":\"https://m.shop.example/mpt/group/shot.html\",\"title\":\"1元购\",\"desc\":\"1元购\"},{\"img\":\"http://b2.cdn.example/upload/hmp/1704/12/06394418130311_180x144.png\",\"target\":\"http://m.shop.example/mpt/group/daily_lottery.html\",\"title\":\"每日抽奖\",\"desc\":每日抽奖\"},{\"img\":\"http://b2.cdn.example/upload/hmp/1704/12/06448734430311_180x144.png\",\"target\":\"http://m.shop.example/app/member/index.html\",\"title\":\"签到领钱\",\"desc\":\"签到领钱\" } ] ",
                        new com.google.gson.reflect.TypeToken<List<Ads>>() {
                        }.getType());
            } else if (AdsType.mPromotionProShortCuts == type) {
                ads = readCachedAds(type, className);
                if (ads == null || ads.isEmpty()) {
                    ads = (List<Ads>) GsonUtil.fromJsonType("[{\"rid\":95432,\"sid\":11993,\"begin\":1478448000,\"end\":1478535610,\"show_left_time\":1,\"img\":\"http://b0.cdn.example/quick/img/upload_e1d392baa90e770abaf9db73956350cb.png?webp=0\",\"title\":\"限量秒杀\",\"priority\":0,\"login\":0,\"ver\":\"1.0.0\",\"target\":\"tuan_list\",\"desc\":\"101215544\",\"time_slots\":[\"21,9\",\"9,15\",\"15,21\"],\"buying_info\":\"5199人在抢\"},{\"rid\":95433,\"sid\":41139,\"begin\":1478494800,\"end\":1478507410,\"img\":\"http://b0.cdn.example/quick/img/upload_489fb436236e7f8a0e5697d8419d7ece.png?webp=0\",\"title\":\"全球购\",\"priority\":0,\"login\":0,\"ver\":\"1.0.0\",\"target\":\"http://m.shop.example/oversea/oversea-category.html?cate=oversea_detox&beibeiapp_info={\\\"target\\\":\\\"bb/oversea/home\\\"}\",\"desc\":\"全球购\",\"buying_info\":\"779人在抢\"},{\"rid\":95434,\"sid\":45975,\"begin\":1478502000,\"end\":1478514010,\"img\":\"http://b0.cdn.example/quick/img/upload_ed80459748b94824c36d0980443ca5c0.png?webp=0\",\"title\":\"红人街\",\"priority\":10,\"login\":0,\"ver\":\"1.0.0\",\"target\":\"http://www.shop.example?beibeiapp_info={\\\"target\\\":\\\"bb/c2c/wego\\\"}\",\"desc\":\"101231101_101219101_101248015_101228509_15092974\",\"buying_info\":\"319人在抢\"},{\"rid\":95435,\"sid\":44536,\"begin\":1478492400,\"end\":1478505010,\"img\":\"http://b0.cdn.example/quick/img/upload_b05c69278c3e712ccf6e667d6667d96d.png?webp=0\",\"title\":\"奶粉纸尿裤\",\"priority\":0,\"login\":0,\"ver\":\"1.0.0\",\"target\":\"http://m.shop.example/oversea/oversea-category.html?cate=oversea_detox&beibeiapp_info={\\\"target\\\":\\\"bb/oversea/milkdiaper\\\"}\",\"desc\":\"奶粉纸尿裤\",\"buying_info\":\"1202人在抢\"},{\"rid\":95436,\"sid\":40730,\"begin\":1478502000,\"end\":1478524810,\"img\":\"http://b0.cdn.example/quick/img/upload_e99055a66f2db5669c36135fc5eaa5f0.png?webp=0\",\"title\":\"底价清仓\",\"priority\":0,\"login\":0,\"ver\":\"1.0.0\",\"target\":\"bb\\/tuan\\/bargain_home\",\"desc\":\"101266052\",\"buying_info\":\"306人在抢\"}]",
                            new com.google.gson.reflect.TypeToken<List<Ads>>() {
                            }.getType());
                }
            } else if (AdsType.TuanShortCutPromotion == type) {
                ads = readCachedAds(type, className);
                if (ads == null || ads.isEmpty()) {
                    ads = (List<Ads>) GsonUtil.fromJsonType("[{\"img\":\"http://b0.cdn.example/img/op/1610/12/43033576000425_310x430.jpg\",\"target\":\"tuan_list\",\"desc\":\"0\",\"title\":\"限量购\",\"ver\":\"2.2.0\"},{\"img\":\"http:\\/\\/b2.cdn.example\\/\\/upload\\/hmp\\/1505\\/12\\/95195974889971_318x127.png\",\"target\":\"top_brand\",\"title\":\"大牌驾到\",\"desc\":\"大牌驾到\"},{\"img\":\"http:\\/\\/b2.cdn.example\\/\\/upload\\/hmp\\/1505\\/12\\/94779092399153_157x187.jpg\",\"target\":\"http:\\/\\/m.shop.example\\/app\\/znk-region.html\",\"title\":\"纸尿裤\",\"desc\":\"纸尿裤\"},{\"img\":\"http:\\/\\/b2.cdn.example\\/\\/upload\\/hmp\\/1505\\/12\\/94679886509153_157x187.jpg\",\"target\":\"http:\\/\\/m.shop.example\\/party\\/2015\\/4\\/milkPowder.html \",\"title\":\"海外奶粉\",\"desc\":\"海外奶粉\"}]",
                            new com.google.gson.reflect.TypeToken<List<Ads>>() {
                            }.getType());
                }
            } else if (AdsType.Loop == type) {
                ads = readCachedAds(type, className);
                if (ads == null || ads.isEmpty()) {
                    ads = (List<Ads>) GsonUtil.fromJsonType("[{\"img\":\"http://b0.cdn.example/img/show/app_default_banner.png\",\"target\":\"http://m.shop.example/app/about.html\",\"desc\":\"正品保证\",\"title\":\"正品保证\",\"ver\":\"2.2.0\"}]",
                            new com.google.gson.reflect.TypeToken<List<Ads>>() {
                            }.getType());
                }
            } else if (AdsType.mPromotionLoopShortCuts == type) {
                ads = readCachedAds(type,className);
                if (ads == null || ads.isEmpty()){
                    ads = (List<Ads>)GsonUtil.fromJsonType("[{\"img\":\"http://b0.cdn.example/img/op/1610/12/43057019670425_220x230.png\",\"target\":\"http://m.shop.example/app/oversea/milk.html?beibeiapp_info={\\\"target\\\":\\\"bb/oversea/milkdiaper\\\",\\\"category\\\":\\\"milk_powder\\\",\\\"title\\\":\\\"奶粉\\\"}\",\"title\":\"奶粉纸尿裤\",\"desc\":\"奶粉纸尿裤\"},{\"img\":\"http://b0.cdn.example/img/op/1610/12/43061382620425_220x230.jpg\",\"target\":\"http://m.shop.example/app/optimization/home.html\",\"title\":\"工厂直供\",\"desc\":\"工厂直供\"},{\"img\":\"http://b0.cdn.example/img/op/1610/12/43065809640425_220x230.jpg\",\"target\":\"http://m.shop.example/app/global_top.html\",\"title\":\"全球识货\",\"desc\":\"全球识货\"},{\"img\":\"http://b0.cdn.example/img/op/1610/12/43070140290425_220x230.png\",\"target\":\"http://www.shop.example?beibeiapp_info={\\\"target\\\":\\\"martshow_subpage\\\",\\\"desc\\\":\\\"46\\\"}\",\"title\":\"孕妈专区\",\"desc\":\"孕妈专区\"}]",
                            new com.google.gson.reflect.TypeToken<List<Ads>>() {}.getType());
                }

            } else if (AdsType.MartShowShortCutV57 == type) {
                ads = (List<Ads>) GsonUtil.fromJsonType(" [{\"img\":\"http://b2.cdn.example/upload/hmp/1704/12/06045593230311_180x144.png\",\"target\":\"http://m.shop.example/n/buy/index.html\",\"title\":\"买啥\",\"desc\":\"买啥\"},{\"img\":\"http://h0.cdn.example/images/201724/d46cb8105ccae963_180x144.png\",\"target\":\"https://m.shop.example/n/idle/home.html\",\"title\":\"闲置\",\"desc\":\"闲置\"},{\"img\":\"http://b2.cdn.example/upload/hmp/1704/12/06228830600311_180x144.png\",\"target\":\"https://m.shop.example/mpt/group/shot.html\",\"title\":\"1元购\",\"desc\":\"1元购\"},{\"img\":\"http://b2.cdn.example/upload/hmp/1704/12/06394418130311_180x144.png\",\"target\":\"http://m.shop.example/mpt/group/daily_lottery.html\",\"title\":\"每日抽奖\",\"desc\":每日抽奖\"},{\"img\":\"http://b2.cdn.example/upload/hmp/1704/12/06448734430311_180x144.png\",\"target\":\"http://m.shop.example/app/member/index.html\",\"title\":\"签到领钱\",\"desc\":\"签到领钱\" } ] ",
                        new com.google.gson.reflect.TypeToken<List<Ads>>() {
                        }.getType());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A built-in JSON string that fails to parse gives null rather than a partial list.
            ads = null;
        }
        return ads;
    }

    /**
     * getField only finds public fields, so a type with no matching public field in MineBexAds
     * throws and yields null. Every non-null path goes through filterAds, which may also schedule
     * a refresh.
     */
    private List<Ads> getAdsFromMemory(AdsType type, String className) {
        List<Ads> ads = null;
        try {
            Field field = MineBexAds.class.getField(type.toString());
            if (isMartShowCategoryType(type)) {
                // Category-style types keep one list per class key. The key passed in may be null,
                // and getAds passes exactly that.
                HashMap<String, List<Ads>> watchClassMap = (HashMap<String, List<Ads>>) field.get(adsData);
                if (watchClassMap != null) {
                    ads = filterAds(watchClassMap.get(className), type);
                } else {
                    // Installs an empty map on the shared data so later lookups for this type find
                    // a map. filterAds(null) then still schedules a reload if the type has
                    // expired.
                    field.set(adsData, new HashMap<String, List<Ads>>());
                    ads = filterAds(null, type);
                }
            } else {
                ads = (List<Ads>) field.get(adsData);
                ads = filterAds(ads, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ads = null;
        }
        return ads;
    }



    /**
     * Lists the types whose MineBexAds field is a map from class key to ad list rather than a
     * single list. getAdsFromMemory uses this to decide how to read the field.
     */
    private boolean isMartShowCategoryType(AdsType type) {
        return AdsType.MartShowCated == type || AdsType.MartshowHeaderBanners == type
                || AdsType.MartShowCategoryAds == type || AdsType.MartShowCatInsertBanners == type
                || AdsType.C2CCategoryBanners == type || AdsType.C2CCategoryShortcuts == type
                || AdsType.OverseaThemeTopBanners == type || AdsType.OverseaCatBanners == type
                || AdsType.OverseaActivityBanners == type || AdsType.OverseaActivityShortcuts == type
                || AdsType.OverseaCatAds == type || AdsType.MartShowCatAds == type
                || AdsType.MartShowCatIconShortcuts == type || AdsType.MartShowCatFourShortcuts == type
                || AdsType.MartShowCatThreePromotionShortcuts == type || AdsType.MartShowCatFourPromotionShortcuts == type
                || AdsType.MartShowCatFivePromotionShortcuts == type || AdsType.MartShowCatSevenThreePromotionShortcuts == type
                || AdsType.MartShowCatTwoSquares == type || AdsType.MartShowCatHeaderTwoSquares == type
                || AdsType.MartShowCatFourSquares == type || AdsType.MartShowCatHotactOneSquares == type
                || AdsType.MartShowCatHotactTwoSquares == type || AdsType.MartShowCatHotactThreeSquares == type
                || AdsType.martshowCatHotactBanners == type || AdsType.MartShowCatSevenFourPromotionShortcuts == type
                || AdsType.OverseaHotCateTopBanners == type || AdsType.OverseaHotCateDailyPromotions == type
                || AdsType.OverseaHotCateBulletins == type || AdsType.OverseaHotCateCoopBrands == type
                || AdsType.OverseaHotCateCoupons == type || AdsType.OverSeaDailyProducts == type
                || AdsType.OverseaCategoryShortcuts == type || AdsType.OverseaCategoryNewShortcuts == type
                || AdsType.MartShowGoodsMix == type || AdsType.MartShowCatItemAds == type
                || AdsType.MartShowCatHotcatTwoSquaresButtom == type || AdsType.MartshowDailyInfoAds == type
                || AdsType.MartShowNewFoodTwoSquares == type || AdsType.MartShowFirstPageHotSpotAds == type;
    }

    /**
     * 过滤广告，缓存过期时重新请求
     */
    private List<Ads> filterAds(List<Ads> ads, AdsType type) {
        // Returns null rather than an empty list for missing data, so getAdsForKey falls through
        // to defaults. An expired type is re-requested in both branches, but the current data is
        // still returned while the fetch runs.
        List<Ads> list;
        if (ads == null || ads.isEmpty()) {
            if (!isCacheValid(type)) {
                requestAds(type);
            }
            list = null;
        } else {
            if (!isCacheValid(type)) {
                requestAds(type);
            }
            // These types are returned as stored, skipping the isAvailable check and the per-type
            // filters below.
            if (AdsType.ShortCutIcon == type || AdsType.MartShowShortCutV57 == type
                    || AdsType.mPromotionProShortCuts == type || AdsType.TuanShortCutPromotion == type
                    || AdsType.PopoupAds == type || AdsType.OverseaPromotionShortcuts == type) {
                list = ads;
            } else {
                // Only three types get an extra filter first. Splash and C2CBottomPopupAds can
                // come back empty, and TopBarAds can drop ads whose images are not yet on disk.
                switch (type) {
                    case Splash:
                        ads = filterSplashAds(ads);
                        break;
                    case TopBarAds:
                        ads = filterTopBarAds(ads);
                        break;
                    case C2CBottomPopupAds:
                        ads = filterC2CBottomPopup(ads);
                        break;
                }
                // The survivors of the type filter are copied into a fresh list, and only ads
                // reporting isAvailable are kept, so the stored list is never modified.
                list = new ArrayList<Ads>(ads.size());
                for (Ads ad : ads) {
                    if (ad.isAvailable()) {
                        list.add(ad);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Downloads one banner image off the main thread. On success it marks the image as ready in
     * preferences and posts a TopBarAds event so the bar re-reads its ads.
     */
    private class BannerDownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            return downloadFile(urls);
        }

        /**
         * Streams the URL into Consts.AD_IMAGE_DIR under the name FileDeleter derives from the
         * URL, deleting any existing file first so a partial old copy is not kept. Returns the URL
         * on success and null on any exception.
         */
        protected String downloadFile(String... params) {
            String result = null;
            try {
                URL url = new URL(params[0]);
                InputStream is = url.openStream();
                String fileName = FileDeleter.getFileName(params[0]);
                File file = new File(Consts.AD_IMAGE_DIR, fileName);
                if (file.exists()) {
                    file.delete();
                }
                FileDeleter.writeStreamToFile(is, Consts.AD_IMAGE_DIR, fileName);
                result = params[0];
            } catch (Exception ex) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            handleDownloadResult(result);
        }

        /**
         * An empty or null result means the download failed, so no flag is set and no event is
         * sent. The flag key is the image URL itself, which filterTopBarAds checks.
         */
        protected void handleDownloadResult(String result) {
            super.onPostExecute(result);
            if (!TextUtils.isEmpty(result)) {
                PreferenceUtils.putBoolean(application, result, true);
                AdsEvent event = new AdsEvent();
                event.success = true;
                event.type = AdsType.TopBarAds;
                de.greenrobot.event.EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Uses the platform's shared thread pool, not the executor used for ad loading.
     */
    public void downloadBannerImage(String url) {
        new BannerDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    /**
     * Checks for the file on disk under the same derived name that downloadFile writes.
     */
    public boolean isImageCached(String name) {
        return FileDeleter.fileExists(Consts.AD_IMAGE_DIR, FileDeleter.getFileName(name));
    }

    /**
     * An ad is kept only if its image file exists and its preference flag is true. Otherwise the
     * flag is reset to false and a download starts, so the ad appears after the download event
     * triggers a new read.
     */
    private List<Ads> filterTopBarAds(List<Ads> ads) {
        List<Ads> list = new ArrayList<Ads>(ads.size());
        for (Ads ad : ads) {
            if (!isImageCached(ad.img) || !PreferenceUtils.getBoolean(application, ad.img)) {
                PreferenceUtils.putBoolean(application, ad.img, false);
                downloadBannerImage(ad.img);
            } else {
                list.add(ad);
            }
        }
        return list;
    }

    /**
     * Returns an empty list when the stored "splash_ads_time" falls on the same day as now, which
     * limits splash ads to one day's showing. Otherwise it keeps each ad shown fewer than
     * mMaxShowTime times, with the count stored under the image URL. Example: a count of 2 with a
     * maximum of 3 keeps the ad, and 3 drops it.
     */
    private List<Ads> filterSplashAds(List<Ads> ads) {
        List<Ads> list = new ArrayList<Ads>(ads.size());
        boolean sameDay = TimeUtils.isSameDay(PreferenceUtils.getLong(AppContext.getContext(), "splash_ads_time", 0), System.currentTimeMillis() / 1000);
        if (!sameDay) {
            for (Ads ad : ads) {
                //判断该url是否展示次数过多
                int showedCount = PreferenceUtils.getInt(AppContext.getContext(), ad.img, 0);
                if (showedCount < ad.mMaxShowTime) {
                    list.add(ad);
                }
            }
            // The kept splash images are fetched in advance so the splash screen can show them
            // without waiting.
            preloadImages(list);
        }
        return list;
    }

    /**
     * Only reached with a non-empty list, because filterAds handles empty input first. Only the
     * first ad is checked.
     */
    private List<Ads> filterC2CBottomPopup(List<Ads> ads) {
        boolean sameDay = TimeUtils.isSameDay(PreferenceUtils.getLong(AppContext.getContext(), "c2c_bottom_pop_time", 0), System.currentTimeMillis() / 1000);
        String url = PreferenceUtils.getString(AppContext.getContext(), "c2c_bottom_pop_ads_showed");
        int showedCount = PreferenceUtils.getInt(AppContext.getContext(), ads.get(0).img, 0);
        // Suppresses the popup if one was already shown today, if this same image was the one last
        // recorded as shown, or if its show count has reached the maximum. When any of these
        // holds, an empty list is returned and nothing is displayed.
        if (sameDay || TextUtils.equals(url, ads.get(0).img) || showedCount >= ads.get(0).mMaxShowTime) {
            return new ArrayList<>();
        }
        return ads;
    }

    /**
     * 直接加载广告信息
     */
    private MineBexAds fetchAdsFromServer(final AdsType type, AdsResult result) {
        // Runs on a background thread. It builds the request URL, performs a blocking request,
        // records the expiry in result, and parses the body. On any exception it deletes the
        // persisted copy for this type and returns null, leaving result unset.
        int userTag = 0;
        boolean isNewUser = PreferenceUtils.getInt(AppContext.getContext(), "history_login", 0) == 0;
        String jsonDataCache = null;
        try {
            if (UserSession.isLoggedIn()) {
                userTag = UserTagManager.getInstance().getUserTag();
            } else {
                // Logged-out users get sentinel tags. A "history_login" value of 0 counts as a new
                // user and sends MAX_VALUE - 1, and any other value sends MAX_VALUE.
                userTag = isNewUser ? Integer.MAX_VALUE - 1 : Integer.MAX_VALUE;
            }

            String url;

            if (type == AdsType.MartShowIndexPageAds) {
                StringBuffer pagesId = new StringBuffer();
                for (AdsType type1 : loadableAdsTypes) {
                    pagesId.append(type1.getId()).append("_");
                }
                List<Object> list = BundleRouter.resolveAll("beibeiaction://minebex/ads_fetch");
                if (list != null && list.size() > 0) {
                    for (Object id : list) {
                        if (id instanceof int[]) {
                            int[] intArr = (int[]) id;
                            for (int int1 : intArr) {
                                pagesId.append(int1).append("_");
                            }
                        }
                    }
                }


                url = buildAdsUrl("https://dsapi.shop.example/ads/app.html", pagesId.length() > 0 ? pagesId.substring(0, pagesId.toString().length() - 1) : "", userTag);
            } else {
                url = buildAdsUrl("https://dsapi.shop.example/ads/app.html", String.valueOf(type.getId()), userTag);
            }
            // A positive "ads_preview_time" adds a preview parameter and switches the sapi host to
            // dsapi.
            if (PreferenceUtils.getLong(AppContext.getContext(), "ads_preview_time", 0) > 0) { //预览广告
                url = url + (url.contains("?") ? "&preview=" + PreferenceUtils.getLong(AppContext.getContext(), "ads_preview_time", 0) : "?preview=" + PreferenceUtils.getLong(AppContext.getContext(), "ads_preview_time", 0));
                if (url.startsWith("https://sapi.shop.example"))
                    url = url.replace("https://sapi.shop.example", "https://dsapi.shop.example");
            }
            StringRequest request = new StringRequest(url);
            jsonDataCache = request.execute();

            if (type == AdsType.MartShowIndexPageAds) {
                // The raw index-page JSON is also handed to IndexPageAdsCache before parsing.
                IndexPageAdsCache.getInstance().save(jsonDataCache);
            }

            // The expiry is the current epoch second plus the configured memory-cache lifetime,
            // matching the units isCacheValid compares against.
            result.expireTime = System.currentTimeMillis() / 1000 + HBConfigManager.getInstance().getAdsMemoryCacheExpireTime();
            result.loaded = true;
            // Parsed with the custom gson so every Ads also carries its raw key/value map.
            return gson.fromJson(jsonDataCache, MineBexAds.class);
        } catch (Exception e) {
            //请求失败时清除缓存
            e.printStackTrace();
            KeyValueStore.remove(AppContext.getContext(), "ads_manager_ads_type_" + type);
        }
        return null;
    }

    /**
     * Example: logged out, with ids "1_3", gives
     * baseUrl?ad_id=1_3&app=...&user_tag=...&client_info=.... When logged in with a current user,
     * the encrypted user id becomes the first query parameter, and ad_id switches to the '&'
     * separator.
     */
    static String buildAdsUrl(String baseUrl, String ids, int userTag) {
        String url = baseUrl;
        if (UserSession.isLoggedIn() && UserSession.getCurrentUser() != null) {
            url += "?id=" + SecurityUtils.encrypt(String.valueOf(UserSession.getCurrentUser().mUId));
        }
        if (!url.contains("?")) {
            url += "?ad_id=" + ids;
        } else {
            url += "&ad_id=" + ids;
        }
        url += "&app=" + getAppParam();
        url += "&user_tag=" + userTag;
        url += "&client_info=" + (DeviceInfoUtils.getCommonParams());
        return url;
    }

    /**
     * Sandbox builds prefix the app name with "s".
     */
    private static String getAppParam() {
        return (ApiConstants.isSandbox() ? "s" : "") + ApiConstants.appName;
    }

    /**
     * Carries one load's type, parsed data and expiry from the background thread to onPostExecute.
     */
    private class AdsResult {
        private AdsType type;
        private boolean loaded;
        private long expireTime;
        private MineBexAds ads;
    }

    /**
     * Fetches on a worker thread and applies on the main thread. Only the first AdsType argument
     * is used.
     */
    private class AdsLoadTask extends AsyncTask<AdsType, Void, AdsResult> {

        @Override
        protected AdsResult doInBackground(AdsType... params) {
            return loadInBackground(params);
        }

        @Override
        protected void onPostExecute(AdsResult result) {
            applyResult(result);
        }

        protected AdsResult loadInBackground(AdsType... params) {
            AdsType type = params[0];
            AdsResult result = new AdsResult();
            result.type = type;
            result.ads = fetchAdsFromServer(type, result);
            return result;
        }

        /**
         * A failed fetch (null ads) changes nothing in memory and posts no event. The index-page
         * loading flag is cleared whether or not the fetch succeeded.
         */
        protected void applyResult(AdsResult result) {
            if (result.ads != null) {
                if (storeAds(result.type, result.ads, result.expireTime)) {
                    postAdsEvent(result.type, true);
                }
            }
            if (result.type == AdsType.MartShowIndexPageAds) {
                loadingIndexPage = false;
                DebugLog.logDebug("MartShowIndexPageAds", "end");
            }

        }
    }

    /**
     * Synchronized with isCacheValid because both touch expireTimes. Returns true for any non-null
     * input except the single-type path when the response lacks that type's field, which returns
     * false so no event is posted.
     */
    private synchronized boolean storeAds(AdsType type, MineBexAds ads, long expireTime) {
        boolean stored = false;
        if (ads != null) {
            // A full refresh replaces adsData wholesale and clears every expiry. It then sets an
            // expiry only for types whose field in the response is non-null, skipping All, the
            // index-page pseudo type and the oversea types.
            if (AdsType.All == type) {
                adsData = ads;
                expireTimes.clear();
                for (AdsType t : AdsType.values()) {
                    if (t == AdsType.All
                            || t == AdsType.MartShowIndexPageAds || isOverseaType(t))
                        continue;

                    try {
                        Field field = MineBexAds.class.getDeclaredField(t.name());
                        Object o = field.get(ads);
                        if (o != null) {
                            expireTimes.put(t, expireTime);
                        }
                    } catch (Exception e) {
                    }
                }
                stored = true;
                // After a full refresh, splash images are preloaded and top-bar banners downloaded
                // straight away.
                preloadImages(ads.Splash);
                cacheBanners(ads.TopBarAds);
            } else if (AdsType.MartShowIndexPageAds == type) {
                // The index-page response only overwrites the loadable types it actually contains.
                // Other fields already in adsData are left untouched.
                for (AdsType t : loadableAdsTypes) {
                    if (t == AdsType.All || t == AdsType.MartShowIndexPageAds)
                        continue;

                    try {

                        Field field = MineBexAds.class.getDeclaredField(t.name());
                        Object o = field.get(ads);
                        if (o != null) {
                            expireTimes.put(t, expireTime);
                            field.set(adsData, o);
                            if (AdsType.Splash == type) {
                                preloadImages(ads.Splash);
                            } else if (AdsType.TopBarAds == type) {
                                cacheBanners(ads.TopBarAds);
                            }
                        }
                    } catch (Exception e) {
                    }
                }


            } else {
                try {
                    // A single-type response copies just that field into the shared data. A null
                    // field returns false and keeps the old data and expiry.
                    Field field = MineBexAds.class.getDeclaredField(type.toString());
                    Object data = field.get(ads);
                    if (data == null)
                        return false;
                    expireTimes.put(type, expireTime);
                    field.set(adsData, data);
                    stored = true;
                    if (AdsType.Splash == type) {
                        preloadImages(ads.Splash);
                    } else if (AdsType.TopBarAds == type) {
                        cacheBanners(ads.TopBarAds);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            stored = true;
        }
        return stored;
    }

    /**
     * Linear search of overseaAdsTypes using equals.
     */
    private boolean isOverseaType(AdsType type) {
        boolean result = false;
        for (AdsType adsType : overseaAdsTypes) {
            if (adsType.equals(type)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 发送广告事件告知观察者
     */
    private void postAdsEvent(AdsType type, boolean success) {
        // All and MartShowIndexPageAds fan out into one event for each other enum constant, so
        // every observer re-reads. Recursion goes only one level deep because those two types are
        // skipped in the loop.
        if (type == AdsType.All || type == AdsType.MartShowIndexPageAds) {
            for (AdsType t : AdsType.values()) {
                if (AdsType.All != t && t != AdsType.MartShowIndexPageAds) {
                    DebugLog.logDebug("MartShowIndexPageAds notifyAll", "start" + type);
                    postAdsEvent(t, success);
                }
            }
        } else {
            AdsEvent event = new AdsEvent();
            event.success = success;
            event.type = type;
            de.greenrobot.event.EventBus.getDefault().post(event);
        }
    }

    /**
     * Ensures the ad with e_name "sbeibei_647s" is reported as shown at most once for the life of
     * this instance.
     */
    private boolean sbeibeiAdShown;
    /**
     * Shared in-memory store. storeAds replaces or updates it, and getAdsFromMemory reads it, both
     * by reflection on field names.
     */
    private MineBexAds adsData = new MineBexAds();
    /**
     * Per-type expiry in epoch seconds. A missing entry means expired.
     */
    private HashMap<AdsType, Long> expireTimes = new HashMap<AdsType, Long>();
    /**
     * Serializes nulls and leaves HTML characters unescaped. Ads objects are built by a custom
     * deserializer.
     */
    private Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping()
            .registerTypeAdapter(Ads.class, new JsonDeserializer<Ads>() {
                @Override
                public Ads deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                        throws JsonParseException {
                    return parseAds(json, typeOfT, context);
                }

                public Ads parseAds(JsonElement json, Type classOfT, JsonDeserializationContext context)
                        throws JsonParseException {
                    Ads ads = null;
                    if (json != null) {
                        // Each Ads object is first deserialized normally. Then every top-level key
                        // is copied into mAdsKeyAndValue so callers can read fields the class does
                        // not declare.
                        ads = (Ads) GsonUtil.fromJsonElementSafe(json, classOfT);
                        if (ads != null) {
                            ads.mAdsKeyAndValue = new HashMap<String, String>();
                            Set<Entry<String, JsonElement>> childSet = json.getAsJsonObject().entrySet();
                            for (Entry<String, JsonElement> childEntry : childSet) {
                                // Primitive values are stored as their string form, and objects or
                                // arrays as JSON text. Example: "rid":5 maps to "5", and
                                // "time_slots":["a"] maps to the text ["a"].
                                ads.mAdsKeyAndValue.put(childEntry.getKey(), childEntry.getValue() instanceof JsonPrimitive ? childEntry.getValue().getAsString() : childEntry.getValue().toString());
                            }
                        }
                    }
                    return ads;
                }
            }).create();

    /**
     * Types delivered together by the index-page request. Membership also suppresses their
     * individual requests while that request is running, and it enables ad_show tracking in
     * getAdsForKey.
     */
    AdsType[] loadableAdsTypes = {
            AdsType.Loop, AdsType.ShortCutIcon, AdsType.MartShowHeader, AdsType.MartShowPrimary, AdsType.MartShowSimple,
            AdsType.ShortCutActivity, AdsType.PopoupAds, AdsType.MartShowPoster, AdsType.HomeHtmlAds, AdsType.C2CBottomPopupAds,
            AdsType.MartShowInsertSquares, AdsType.MartShowHeaderTwoSquares, AdsType.MartShowHeaderThreeSquares,
            AdsType.mPromotionProShortCuts, AdsType.mPromotionLoopShortCuts, AdsType.TopPromotionBanners, AdsType.RNTopBanners,
            AdsType.HomeHotspotAds, AdsType.HomeHeadLinesBanners, AdsType.MartShowNewMemberShop,
            AdsType.MartshowMiddleBanners, AdsType.MartShowShortCutV57, AdsType.MSTopCapsule,
            AdsType.MSHomeLoop, AdsType.MSHomeFloor, AdsType.PaySuccessPopAds, AdsType.FightSuccessPopAds, AdsType.MS587,
            AdsType.MSHomeHotAreaBelowFloor, AdsType.OldNewPopAds, AdsType.MsIconAds,
            AdsType.MsSecKillAds, AdsType.MsHomeLoopAds, AdsType.MartShowCapsuleProductAds, AdsType.MsSuspensionIconAds
    };

    /**
     * MartShowCated needs a class key, so it is rejected here. Every other type is read with a
     * null key.
     */
    public List<Ads> getAds(AdsType type) {
        DebugLog.logDebug("MartShowIndexPageAds", "start" + type);
        if (AdsType.MartShowCated == type) {
            throw new RuntimeException("please call loadAds(AdsType, String) for mart show cated ads");
        }
        return getAdsForKey(type, null);
    }

    /**
     * Tries memory first, then defaults when the result is null or empty, so the result may still
     * be null.
     */
    public List<Ads> getAdsForKey(AdsType type, String key) {
        List<Ads> ads = getAdsFromMemory(type, key);
        if (ads == null || ads.isEmpty()) {
            List<Ads> defaultAds = getDefaultAds(type, key);
            if (defaultAds != null) {
                ads = defaultAds;
            }
        }
        // For loadable types, each returned ad is reported as an "ad_show" event on every call.
        // The exception is the one ad limited by sbeibeiAdShown.
        if (isLoadableType(type) && ads != null) {
            for (Ads ad : ads) {
                try {
                    //该广告只统计一次展示
                    if (ad.e_name.equals("sbeibei_647s")) {

                        if (sbeibeiAdShown)
                            continue;
                        sbeibeiAdShown = true;
                    }
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("router", "bb/martshow/home");
                    map.put("tab", "上新");
                    map.put("rid", ad.rid);
                    map.put("title", ad.title);
                    map.put("url", ad.url);
                    map.put("target", ad.target);
                    map.put("e_name", ad.e_name);
                    Analytics.getTracker().trackEvent("ad_show", map);

                } catch (Exception e) {
                    DebugLog.logThrowable("martshow_home_ads_analyzer err", e);
                }
            }
        }
        return ads;
    }


    /**
     * Warms the image loader's cache for each ad with an image. On success it records a preference
     * flag keyed by "splah_ads:" plus the image URL, and failures are ignored.
     */
    private void preloadImages(List<Ads> ads) {
        if (ads != null && !ads.isEmpty()) {
            for (final Ads ad : ads) {
                if (!TextUtils.isEmpty(ad.img)) {
                    ImageLoader.with(AppContext.getContext()).load(ad.img).listener(new ImageLoadListener() {

                        @Override
                        public void onLoadStarted(View view) {
                        }

                        @Override
                        public void onLoadFailed(View view, String url, String message) {
                        }

                        @Override
                        public void onLoadSuccessed(View view, String url, Object original) {
                            PreferenceUtils.putBoolean(AppContext.getContext(), "splah_ads" + ":" + ad.img, true);
                            DebugLog.logDebug("splashAds", "闪屏广告图片缓存成功" + ad.img);
                        }

                    }).start();
                }
            }
        }
    }

    /**
     * Starts a download only for images not already on disk. The ready flag checked by
     * filterTopBarAds is set only when the download finishes.
     */
    private void cacheBanners(List<Ads> ads) {
        if (ads != null && !ads.isEmpty()) {
            for (final Ads ad : ads) {
                if (!TextUtils.isEmpty(ad.img) && !isImageCached(ad.img)) {
                    downloadBannerImage(ad.img);
                }
            }
        }
    }

    /**
     * When true, requestAds skips loadable types. applyResult resets it when an index-page result
     * arrives.
     */
    private boolean loadingIndexPage = false;


}
