/*
 * Puts the current user's info into a map-shaped root object under env.user so that layout data
 * can read it; any other root passes through unchanged.
 */
package com.valsaro.minebex.hbautumn.bridge;

import com.minebex.android.hbautumn.layout.JsonUtil;
import com.minebex.android.hbautumn.layout.Transformer;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * 注入当前用户的基本信息
 */
public class UserEnvInjector implements Transformer {
    @Override
    public Object transform(Object rootObj) {
        // The root map is changed in place and returned, and any existing env entry is replaced.
        if (rootObj instanceof Map) {
            MinebexUserInfo user = UserSession.getCurrentUser();
            Map<String, Object> userMap = new HashMap<>();
            userMap.put("user", JsonUtil.toMap(user));
            ((Map) rootObj).put("env", userMap);
        }
        return rootObj;
    }
}
