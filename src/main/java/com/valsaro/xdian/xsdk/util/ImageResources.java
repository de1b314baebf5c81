package com.valsaro.xdian.xsdk.util;

import com.valsaro.xdian.xsdk.R;

/**
 * 图片相关常量
 */
public class ImageResources {
    //头像图片加载中占位图
    public static final int loadingAvatarRes = R.drawable.img_loading_avatar;
    //头像默认占位图
    public static final int defaultAvatarRes = R.drawable.xsdk_img_default_avatar;
    //banner图加载中占位图
    public static final int loadingBannerRes = R.drawable.xsdk_img_loading_banner;
}
