package com.valsaro.minebex.utils;

import com.valsaro.minebex.R;

/**
 * Placeholder and error pictures of the image requests.
 */
public class ImageConfigs {

    public static int sAvatarLoadingConfig = R.drawable.img_loading_avatar;

    public static int sAvatarFailConfig = R.drawable.avatar_default_boy;

    public static int sWholeFailConfig = R.drawable.img_loading_banner;
}
