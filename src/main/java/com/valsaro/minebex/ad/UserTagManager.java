/*
 * Keeps the numeric user tag that sets the ad request level, caching it in the user_tag preference
 * and fetching it from the server on the shared executor when it is missing. After register(),
 * login and user-update events trigger a tag fetch plus a refresh of all ads, while logout only
 * refreshes ads. getUserTag reloads the value from preferences on every call.
 */
package com.valsaro.minebex.ad;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.account.MineBexUserTag;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.account.LogoutEvent;
import com.valsaro.minebex.core.ExecutorManager;
import com.valsaro.minebex.event.UserUpdateEvent;
import com.valsaro.minebex.model.net.request.GetUserTagRequest;
import com.valsaro.minebex.utils.PreferenceUtils;

import de.greenrobot.event.EventBus;

/**
 * 用户标签管理者，需要时调用 register() 注册事件
 */
public class UserTagManager {

    /**
     * Written on the executor thread by requestUserTag, and overwritten from preferences on each
     * getUserTag call.
     */
    private int userTag;

    private static UserTagManager instance = null;

    private UserTagManager() {
    }

    public static synchronized UserTagManager getInstance() {
        if (instance == null) {
            instance = new UserTagManager();
        }
        return instance;
    }

    /**
     * The synchronized isRegistered check makes repeated calls subscribe this singleton only once.
     */
    public synchronized void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(UserTagManager.this);
        }
    }

    public void onEventMainThread(UserUpdateEvent event) {
        refreshAds();
    }

    public void onEventMainThread(LoginEvent event) {
        refreshAds();
    }

    public void onEventMainThread(LogoutEvent event) {
        MineBexAdsManager.getInstance().refreshAllAds();
    }

    private void requestUserTag() {
        ExecutorManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                GetUserTagRequest request = new GetUserTagRequest();
                MineBexUserTag userTagBean = null;
                try {
                    userTagBean = request.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (userTagBean != null) {
                    userTag = userTagBean.mUserTag;
                    PreferenceUtils.putInt(AppContext.get(), "user_tag", userTagBean.mUserTag);
                }
            }
        });
    }

    /**
     * The fetch is queued on the executor, so refreshAllAds starts without waiting for the new tag
     * to be stored.
     */
    private void refreshAds() {
        requestUserTag();
        MineBexAdsManager.getInstance().refreshAllAds();
    }

    public int getUserTag() {
        userTag = PreferenceUtils.getInt(AppContext.get(), "user_tag", -1);
        // -1 marks a missing preference. A background fetch is started and 0 is returned for this
        // call, and later calls see the fetched value once it is saved.
        if (userTag == -1) requestUserTag();
        return userTag == -1 ? 0 : userTag;
    }
}
