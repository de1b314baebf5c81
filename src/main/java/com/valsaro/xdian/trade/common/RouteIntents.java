/*
 * Builds explicit Intents for shared screens by resolving router paths under HBRouter.URL_SCHEME
 * to activity classes; callers add any extras and start them.
 */
package com.valsaro.xdian.trade.common;

import android.content.Context;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;

public class RouteIntents {

    public static Intent imageCheckIntent(Context c) {
        Intent intent = new Intent();
        intent.setClass(c, HBRouter.getActivityName(HBRouter.URL_SCHEME
                + "://bb/base/image_check"));
        return intent;
    }

    public static Intent webViewIntent(Context c) {
        Intent intent = new Intent();
        intent.setClass(
                c,
                HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/base/webview"));
        return intent;
    }

    /**
     * UploadImageList uses this screen for its preview and adds the "images" and "index" extras.
     */
    public static Intent deleteDisplayImageIntent(Context c) {
        Intent intent = new Intent();
        intent.setClass(c, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/base/delete_display_image"));
        return intent;
    }


    public static Intent displayImageIntent(Context c) {
        Intent intent = new Intent();
        intent.setClass(c, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/other/display_image"));
        return intent;
    }

}
