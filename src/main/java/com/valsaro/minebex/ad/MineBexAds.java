package com.valsaro.minebex.ad;

import java.util.HashMap;
import java.util.List;

/**
 * The ads reply: one field per ads type, named exactly like its MineBexAdsManager.AdsType constant
 * (the manager reads them by reflection). Category types hold one list per category key.
 */
public class MineBexAds {
    /**
     * Each name must match its AdsType constant exactly, odd spellings such as PopoupAds included,
     * because renaming a field breaks the reflective lookup.
     */
    public List<Ads> Splash;
    public List<Ads> Loop;
    public List<Ads> ShortCutIcon;
    public List<Ads> TopBarAds;
    public List<Ads> PopoupAds;
    public List<Ads> AfterSalesShow;
    public List<Ads> HomeHotspotAds;
    public List<Ads> MartShowShortCutV57;
    public List<Ads> mPromotionProShortCuts;
    public List<Ads> mPromotionLoopShortCuts;
    /**
     * Each map key is a category key, and its value is that category's list of ads.
     */
    public HashMap<String, List<Ads>> MartShowCated;
    public HashMap<String, List<Ads>> MartshowHeaderBanners;
    public HashMap<String, List<Ads>> MartShowCategoryAds;
    public HashMap<String, List<Ads>> MartShowCatInsertBanners;
}
