/*
 * Collects drawable ids for loading placeholders and the default avatar as shared constants.
 */
package com.valsaro.minebex.utils;

import com.valsaro.minebex.base.R;

public class ImageResources {

    // 头像占位图
    public static final int loadingAvatarRes = R.drawable.img_loading_avatar;

    // 用户默认头像
    public static final int defaultBoyAvatarRes = R.drawable.avatar_default_boy;

    // banner 占位图
    public static final int loadingBannerRes = R.drawable.img_loading_banner;
}
