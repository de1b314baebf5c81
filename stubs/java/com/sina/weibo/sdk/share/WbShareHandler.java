// Stand-in for the Weibo SDK's WbShareHandler. There is no Weibo app here: a share fails.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private boolean shared;

    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        shared = true;
    }

    /**
     * The intent is ignored: a share always reports failure once, where Weibo reads the result.
     */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (callback != null && shared) {
            shared = false;
            callback.onWbShareFail();
        }
    }
}
