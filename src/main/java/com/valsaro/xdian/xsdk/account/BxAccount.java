package com.valsaro.xdian.xsdk.account;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.Analytics;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.xdian.xsdk.event.ShopInfoEvent;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.util.RequestTerminator;

import de.greenrobot.event.EventBus;

public class BxAccount {

    private static BxUserInfo currentUser = null;
    private static BxShopInfo currentShop = null;

    public static synchronized String getShopCode() {
        return getCurrentShop().shop_code;
    }

    public static synchronized void setCurrentShop(BxShopInfo shopInfo) {
        Application context = AppContext.getApplication();
        // A null shop is ignored: the cached and stored shop stay as they were and no event is
        // posted.
        if (shopInfo != null) {
            currentShop = shopInfo;
            PreferenceUtils.putString(context, "pref_key_xshop_shopinfo", shopInfo.toJsonString());
            // Listeners are told only after the cache and the stored copy are both updated.
            EventBus.getDefault().post(new ShopInfoEvent(currentShop));
        }
    }

    /**
     * Never returns null: falls back to the stored JSON, then to an empty BxShopInfo whose fields
     * are all null or false.
     */
    public static synchronized BxShopInfo getCurrentShop() {
        if (currentShop == null) {
            String json = PreferenceUtils.getString(AppContext.getApplication(), "pref_key_xshop_shopinfo");
            currentShop = GsonUtil.fromJsonSafe(json, BxShopInfo.class);
            if (currentShop == null) {
                currentShop = new BxShopInfo();
            }
        }
        return currentShop;
    }

    public static void setCurrentUser(BxUserInfo userInfo) {
        Application context = AppContext.getApplication();
        if (userInfo != null) {
            currentUser = userInfo;
            PreferenceUtils.putString(context, "pref_key_xshop_userinfo", userInfo.toJsonString());
        }
    }

    /**
     * Never returns null: falls back to the stored JSON, then to an empty BxUserInfo; unlike the
     * shop methods this one is not synchronized.
     */
    public static BxUserInfo getCurrentUser() {
        if (currentUser == null) {
            String json = PreferenceUtils.getString(AppContext.getApplication(), "pref_key_xshop_userinfo");
            currentUser = GsonUtil.fromJsonSafe(json, BxUserInfo.class);
            if (currentUser == null) {
                currentUser = new BxUserInfo();
            }
        }
        return currentUser;
    }

    /**
     * Copies the basic fields into the shared UserSession, then caches the full user and its
     * default shop; a null default_shop leaves the current shop unchanged.
     */
    public static void syncUserInfo(BxUserInfo data) {
        MinebexUserInfo userInfo = new MinebexUserInfo();
        userInfo.mNick = data.nick;
        userInfo.mAvatar = data.avatar;
        userInfo.mTelephone = data.tel;
        userInfo.mUId = data.uid;
        UserSession.setCurrentUser(userInfo);
        setCurrentUser(data);
        setCurrentShop(data.default_shop);
    }

    public static void openTargetPage(BxUserInfo userInfo, Context context) {
        if (!TextUtils.isEmpty(userInfo.target)) {
            AdRouter.openTarget(userInfo.target, context);
        } else {
            AdRouter.openRoute(HBRouter.URL_SCHEME + "://bx/home", context);
        }
    }

    public static RequestTerminator buildUserInfoRequest(RequestListener<BxUserInfo> listener) {
        return new RequestTerminator<BxUserInfo>(listener) {
        }
                .withRequestType(NetRequest.RequestType.GET)
                .withApiMethod("xshop.member.info.get");
    }

    public static void fetchUserInfo(final RequestListener<BxUserInfo> listener) {
        ApiBlockManager.sendRequest(buildUserInfoRequest(new RequestListener<BxUserInfo>() {

            @Override
            public void onComplete() {
                listener.onComplete();
            }

            @Override
            public void onSuccess(BxUserInfo data) {
                // Only a successful response is stored, but the caller gets onSuccess either way
                // and must check success itself.
                if (data.success) {
                    BxAccount.syncUserInfo(data);
                }
                listener.onSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                listener.onError(e);
            }
        }));
    }

    /**
     * Clears both the memory cache and the stored copies, so the next getters return empty objects
     * instead of the old account; locked like the getters, so none reloads the old stored shop
     * halfway through.
     */
    public static synchronized void clearSession() {
        Application context = AppContext.getApplication();
        currentUser = null;
        currentShop = null;
        PreferenceUtils.remove(context, "pref_key_xshop_userinfo");
        PreferenceUtils.remove(context, "pref_key_xshop_shopinfo");
        CookieManager.getInstance().removeAllCookie();
        Analytics.getInstance().flush();
    }
}
