/*
 * Keeps a one-time flag in preferences: isFirstShow returns true until markFirstShown stores true
 * under KEY_NAME, and false from then on.
 */
package com.valsaro.xdian.vip.wxgroup;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.utils.PreferenceUtils;

public class GroupFirstShowHelper {

    private static final String KEY_NAME = "xshop_wxgroup_is_already_first_show";

    public static boolean isFirstShow() {
        boolean isFirst = PreferenceUtils.getBoolean(AppContext.get(), KEY_NAME, false);
        return !isFirst;
    }

    public static void markFirstShown() {
        PreferenceUtils.putBoolean(AppContext.get(), KEY_NAME, true);
    }

}
